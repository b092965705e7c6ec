/*
 * Indexes the device's external images from MediaStore into one list plus per-folder lists, and
 * creates or clears cache paths for post pictures. init must run first: it builds the singleton
 * and starts loadImages on a new thread, and getInstance returns null before that. loadImages
 * fills allImages and folderMap; later calls return early while loading is set or once images
 * exist. The picture-file helpers record the last generated path in currentPicPath, and clearCache
 * empties imageList and the files in the PostPicture folder.
 */
package com.draravex.o2o.prefs;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.draravex.o2o.application.HaoMengApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalImageLoader {

	public static class ImageItem {
		private String uri, thumbnailUri;
		private int orientation;
		/**
		 * Defaults to "1" for every new item; nothing in this class changes it.
		 */
		private String tag = "1";

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getThumbnailUri() {
			return thumbnailUri;
		}

		public void setThumbnailUri(String thumbnailUri) {
			this.thumbnailUri = thumbnailUri;
		}

		public String getUri() {
			return uri;
		}

		public void setUri(String originalUri) {
			this.uri = originalUri;
		}

		public int getOrientation() {
			return orientation;
		}

		public void setOrientation(int exifOrientation) {
			this.orientation = exifOrientation;
		}
	}

	private static LocalImageLoader instance;

	private static final String[] FULL_PROJECTION = new String[] {
			MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.ORIENTATION, };

	private static final String[] THUMB_PROJECTION = new String[] {
			MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.DATA, };

	private final HaoMengApplication context;
	private String currentPicPath;
	private int currentSize;
	/**
	 * Kept separate from allImages; clearCache empties only this list.
	 */
	final List<ImageItem> imageList = new ArrayList<ImageItem>();
	final List<ImageItem> allImages = new ArrayList<ImageItem>();
	
	/**
	 * Keyed by each image file's parent folder name, plus "所有图片", which holds the same list object
	 * as allImages.
	 */
	final Map<String, List<ImageItem>> folderMap = new HashMap<String, List<ImageItem>>();
	
	private boolean loading = false;
	private boolean ready;

	
	public int getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(int currentSize) {
		this.currentSize = currentSize;
	}

	public String getCurrentPicPath() {
		return currentPicPath;
	}

	public String createPostPictureFile() {
		String foloder = HaoMengApplication.getInstance().getCacheDirPath(
				context)
				+ "/PostPicture/";
		File savedir = new File(foloder);
		if (!savedir.exists()) {
			savedir.mkdirs();
		}
		// Name has second resolution, so two calls within the same second return the same path.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String picName = timeStamp + ".jpg";
		this.currentPicPath = foloder + picName;
		return currentPicPath;
	}
	
	public String createPostPicture2File() {
		String foloder = HaoMengApplication.getInstance().getCacheDirPath(
				context)
				+ "/PostPicture2/";
		File savedir = new File(foloder);
		if (!savedir.exists()) {
			savedir.mkdirs();
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String picName = timeStamp + ".jpg";
		this.currentPicPath = foloder + picName;
		return currentPicPath;
	}

	public Map<String, List<ImageItem>> getFolderMap() {
		return folderMap;
	}

	public static LocalImageLoader getInstance() {
		return instance;
	}

	public static void init(HaoMengApplication context) {
		instance = new LocalImageLoader(context);
		new Thread(new Runnable() {
			public void run() {
				instance.loadImages();
			}
		}).start();
	}

	private LocalImageLoader(HaoMengApplication context) {
		this.context = context;
	}

	public boolean hasImages() {
		return allImages.size() > 0;
	}

	public List<ImageItem> getImageList() {
		return imageList;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public synchronized void loadImages() {
		if (loading) {
			return;
		}
		loading = true;
		// Images are queried only while allImages is empty, so a later call does not add duplicate
		// entries.
		if (!hasImages()) {
			ContentResolver contentResolver = context.getContentResolver();
			// Rows come newest first by date taken, so every list keeps that order.
			Cursor cursor = contentResolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					FULL_PROJECTION, null, null, MediaStore.Images.Media.DATE_TAKEN
							+ " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(0);
					String path = cursor.getString(1);
					File file = new File(path);
					// Rows whose file is no longer on disk are skipped.
					if (!file.exists()) {
						continue;
					}
					String thumbnailUri = getThumbnailUri(id, path);
					String uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
							.buildUpon().appendPath(Integer.toString(id))
							.build().toString();

					if (StringUtils.isEmpty(uri)) {
						continue;
					}
					String folder = file.getParentFile().getName();
					ImageItem localFile = new ImageItem();
					localFile.setUri(uri);
					localFile
							.setThumbnailUri(StringUtils.isEmpty(
									thumbnailUri) ? uri
									: thumbnailUri);
					// Orientation is stored as 360 minus the adjusted degree: 0 gives 360, 90 →
					// 270 → 90, 180 → 360 → 0, and 270 → 450 → -90.
					int degree = cursor.getInt(2);
					if (degree != 0) {
						degree += 180;
					}
					localFile.setOrientation(360 - degree);
					allImages.add(localFile);
					
					if (folderMap.containsKey(folder)) {
						List<ImageItem> files = folderMap.get(folder);
						files.add(localFile);
					} else {
						List<ImageItem> files = new ArrayList<ImageItem>();
						files.add(localFile);
						folderMap.put(folder, files);
					}

				}
				// Added after the loop so this entry holds every indexed image.
				folderMap.put("所有图片", allImages);
				cursor.close();

				loading = false;
			}
			
		}
	}

	/**
	 * Looks up the first thumbnail row for the image id and returns its content URI, or null when
	 * there is none; the caller then falls back to the full image URI.
	 */
	private String getThumbnailUri(int id, String path) {
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				THUMB_PROJECTION,
				MediaStore.Images.Thumbnails.IMAGE_ID + " = ?",
				new String[] { "" + id }, null);
		String thumbnailUri = null;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			int thumId = cursor.getInt(0);
			thumbnailUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI
					.buildUpon().appendPath(Integer.toString(thumId)).build()
					.toString();
			cursor.close();
		} else {
			cursor.close();
		}
		return thumbnailUri;
	}

	public List<ImageItem> getFolderImages(String folder) {
		return folderMap.get(folder);
	}

	/**
	 * Clears the selection list and size counter, then removes files under the PostPicture cache
	 * folder; PostPicture2 is left as it is.
	 */
	public void clearCache() {
		imageList.clear();
		currentSize = 0;
		String foloder = HaoMengApplication.getInstance().getCacheDirPath(
				context)
				+ "/PostPicture/";
		File savedir = new File(foloder);
		if (savedir.exists()) {
			deleteRecursively(savedir);
		}
	}

	public void deleteRecursively(File file) {
		// 首先判断该File是否存在
		if (file.exists()) {
			// 如果该File是一个文件，则直接删除
			if (file.isFile()) {
				file.delete();
			}
			// 如果该File是一个目录，则遍历这个目录处理它的文件，目录本身保留
			else if (file.isDirectory()) {
				// Recurses into subfolders, deleting their files while keeping every directory at
				// each level.
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
			}
		}
	}
	
}
