/*
 * Runs the screen for writing a question to an expert, with optional photos, up to three topic
 * tags and a chosen expert, and posts it to the question endpoint. On start it loads the tag list,
 * and the shared handler fills the selectable tag list when the response arrives. Photos come back
 * through onActivityResult from the album or camera, and each change compresses every picture on a
 * background thread into imageUrls. submitQuestion sends those files with the text, the expert id
 * and the comma-joined tag ids. The same handler opens the new question on success, or refreshes
 * login and resubmits when the server answers code 4012.
 */
package com.draravex.o2o.expert;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.application.HaoMengApplication;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.community.HttpUploader;
import com.draravex.o2o.community.LocalAlbumActivity;
import com.draravex.o2o.prefs.FileUtil;
import com.draravex.o2o.prefs.ImageFileUtils;
import com.draravex.o2o.prefs.LocalImageLoader;
import com.draravex.o2o.prefs.LocalImageLoader.ImageItem;
import com.draravex.o2o.modelvip.SignItemBean;
import com.draravex.o2o.modelvip.SignTotalBean;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.widget.MyGrideview;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ExpertQuestionsActivity extends BasePostActivity implements OnClickListener {

	private TextView commitButton;
	private MyGrideview picGrid;
	private PictureAdapter picAdapter;
	private TextView nameView;
	private LinearLayout signContainer;
	private EditText contentEdit;
	private TextView titleView;
	/**
	 * Tag beans shared by reference with SignTagAdapter and refilled in place by the tag-list
	 * response, so their choose flags persist between openings of the tag popup.
	 */
	private List<SignItemBean> signItems = new ArrayList<SignItemBean>();
	private View selectView;
	private String expertUserId;
	private String expertName;
	private String expertStates;
	private List<String> tagNames = new ArrayList<String>(); // 标签名称列表
	private List<String> tagIds = new ArrayList<String>(); // 标签ID列表
	/**
	 * Passed by reference to PictureAdapter, so adding or removing here followed by
	 * notifyDataSetChanged is what refreshes the grid.
	 */
	private List<ImageItem> pictures = new ArrayList<ImageItem>(); // 图片列表

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_questions);

		// 获取传入的专家用户ID，昵称，和身份标识
		expertUserId = getIntent().getStringExtra("expert_userid");
		expertName = getIntent().getStringExtra("expert_name");
		expertStates = getIntent().getStringExtra("states");

		initViews();
		loadSignTags();
		recordActivity("53006", "");
	}

	private void initViews() {
		selectView = (View) findViewById(R.id.view_select);
		LinearLayout addPictures = (LinearLayout) findViewById(R.id.addPictures);
		LinearLayout selectTags = (LinearLayout) findViewById(R.id.selectTags);
		LinearLayout selectExpert = (LinearLayout) findViewById(R.id.selectExpert);
		titleView = (TextView) findViewById(R.id.tv_title);
		TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		commitButton = (TextView) findViewById(R.id.tv_commit);
		nameView = (TextView) findViewById(R.id.tv_name);
		contentEdit = (EditText) findViewById(R.id.edit_content);
		signContainer = (LinearLayout) findViewById(R.id.ll_sign);

		tv_cancel.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		addPictures.setOnClickListener(this);
		selectTags.setOnClickListener(this);
		selectExpert.setOnClickListener(this);

		picGrid = (MyGrideview) findViewById(R.id.gv_pic);
		picAdapter = new PictureAdapter(pictures);
		picGrid.setAdapter(picAdapter);

		// Without a name, both name and id are reset to empty strings so that submitQuestion sends
		// an empty designatedExpert rather than null, even if an id was passed in.
		if (!TextUtils.isEmpty(expertName)) {
			nameView.setText(expertName);
			titleView.setText("向专家" + expertName + "提问");
			nameView.setTextColor(getResources().getColor(
					R.color.blue_tootal));
		} else {
			expertName = "";
			expertUserId = "";
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_commit:
			// Content is trimmed before the check, so whitespace-only text is refused here and
			// never reaches the server.
			if (!ToastUtils2.isNotEmpty(contentEdit.getText().toString().trim())) {
				ToastUtils2.showToast(this, "请填写提问内容");
				return;
			}
			
			// 提问提交接口
			submitQuestion();
			break;

		case R.id.addPictures:
			showPictureDialog();
			break;

		case R.id.selectTags:
			showSignDialog();
			break;

		case R.id.selectExpert:
			// 请求专家列表进行选择
			Intent intent = new Intent(this, ExpertListsActivity.class);
			// The result comes back under request code 5, where onActivityResult reads the "name"
			// and "userid" extras.
			intent.putExtra("states", "2");
			startActivityForResult(intent, 5);
			break;

		default:
			break;
		}

	}

	/**
	 * 动态添加图片上传功能
	 */
	public void showPictureDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.popwin_vip_pic,
				null);

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown first and only then are its window's gravity, size and content view
		// set, so the sheet appears full-width at the bottom with the custom layout.
		alertDialog.show();
		Window win = alertDialog.getWindow();
		LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.BOTTOM);
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		win.setContentView(view);

		TextView tv_open_pic = (TextView) view.findViewById(R.id.tv_open_pic);
		TextView tv_open_cama = (TextView) view.findViewById(R.id.tv_open_cama);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_open_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
				// Counts only pictures already attached; the limit is checked before the album or
				// camera is opened.
				if (pictures.size() >= 9) {
					Toast.makeText(ExpertQuestionsActivity.this, "最多选择9张图片",
							Toast.LENGTH_SHORT).show();
				} else {
					// 从相册中获取图片
					Intent intent = new Intent(ExpertQuestionsActivity.this,
							LocalAlbumActivity.class);
					startActivityForResult(intent, 2);
				}
			}
		});
		tv_open_cama.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
				if (pictures.size() >= 9) {
					Toast.makeText(ExpertQuestionsActivity.this, "最多选择9张图片",
							Toast.LENGTH_SHORT).show();
				} else {
					// 从相机中获取图片
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its photo to this new file through EXTRA_OUTPUT; the
					// request-code-1 branch later reads the loader's current picture path to pick
					// it up.
					String cameraPath = LocalImageLoader.getInstance()
							.createPostPictureFile();// 仅仅是创建照片
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(cameraPath)));
					startActivityForResult(intent, 1);
				}
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();

			}
		});
	}

	/**
	 * 动态添加标签
	 */
	public void showSignDialog() {
		WindowManager manager = this.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		// The popup takes a fixed fraction of the screen: on a 1080×1920 display it is 900 pixels
		// wide and 1476 tall.
		int width = (int) (outMetrics.widthPixels / 1.2);
		int height = (int) (outMetrics.heightPixels / 1.3);
		View popView = LayoutInflater.from(this).inflate(
				R.layout.popwin_vip_postsign, null);
		final PopupWindow popupWindow = new PopupWindow(popView, width, height,
				true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0, 0);
		LayoutParams lp = getWindow().getAttributes();
		// Dims the activity behind the popup; the dismiss listener restores alpha to 1.0 however
		// the popup closes.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		GridView gv_sign = (GridView) popView.findViewById(R.id.gv_sign);
		// Built over the same signItems list as the field, so the chosen flags shown here are the
		// ones the confirm button reads.
		final SignTagAdapter adapter_sign = new SignTagAdapter(signItems);
		gv_sign.setAdapter(adapter_sign);
		TextView tv_sure = (TextView) popView.findViewById(R.id.tv_sure);
		final EditText edit_sign = (EditText) popView
				.findViewById(R.id.edit_sign);
		tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				// The tag row and both lists are rebuilt from scratch on each confirm, so tags
				// deselected since the last confirm disappear.
				signContainer.removeAllViews();
				tagNames.clear(); // 每次点击删除标签列表
				tagIds.clear();
				for (SignItemBean signItem : signItems) {
					if (signItem.isChoose()) {

						if (ToastUtils2.isNotEmpty(edit_sign.getText()
								.toString())) {
							// When the custom text box has text, it is stored in customTag for
							// each chosen tag.
							customTag = edit_sign.getText().toString();// 提交自定义标签
						}
						TextView textView = new TextView(
								ExpertQuestionsActivity.this);
						textView.setBackgroundResource(R.drawable.biankuang_orange_middlel);
						textView.setTextColor(ExpertQuestionsActivity.this
								.getResources().getColor(R.color.orange_total));
						// The "其他" tag shows the typed custom name if any, otherwise its own name;
						// in both cases it adds a name but never an id to tagIds, so it does not
						// reach the comma-joined value that submitQuestion sends.
						if (signItem.getTagName().equals("其他")) {
							if (ToastUtils2.isNotEmpty(edit_sign.getText()
									.toString())) {
								textView.setText("#"
										+ edit_sign.getText().toString() + "#");
								tagNames.add(edit_sign.getText().toString());// 提交自定义标签的名称
							} else {
								textView.setText("#" + signItem.getTagName()
										+ "#"); // 展示标签名称
								tagNames.add(signItem.getTagName());// 提交标签名称
							}
						} else {
							textView.setText("#" + signItem.getTagName() + "#"); // 展示标签名称
							tagNames.add(signItem.getTagName());// 提交标签名称
							tagIds.add(signItem.getTagId());
						}
						textView.setPadding(12, 6, 12, 6);
						LinearLayout.LayoutParams lp_in = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_in.setMargins(0, 0, 15, 0);
						signContainer.addView(textView, lp_in);
					}
				}
				// With no tag chosen, a faint placeholder label is shown in the emptied row
				// instead.
				boolean hasChecked = false;
				for (SignItemBean sign : signItems) {
					if (sign.isChoose()) {
						hasChecked = true;
					}
				}
				if (!hasChecked) {
					TextView textView = new TextView(
							ExpertQuestionsActivity.this);
					textView.setText("加个标签");
					textView.setTextColor(Color.parseColor("#44000000"));
					signContainer.addView(textView);
				}
			}

		});
		gv_sign.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long position) {
				// Counts the tags already chosen before this tap. With three chosen, tapping a
				// fourth shows a toast and stops, while tapping a chosen one only deselects it;
				// with zero to two chosen the tap toggles. Selection can therefore never exceed
				// three.
				int pos_in = 0;
				for (SignItemBean sign : signItems) {
					if (sign.isChoose()) {
						pos_in++;
					}
				}
				Log.i("TEST", "pos-=-=>" + pos_in);
				if (pos_in > 2) {
					if (!signItems.get(pos).isChoose()) {
						ToastUtils2.showToast(ExpertQuestionsActivity.this,
								"最多选择三个标签");
						return;
					} else {
						signItems.get(pos).setChoose(false);
					}

				} else {
					if (signItems.get(pos).isChoose()) {
						signItems.get(pos).setChoose(false);
					} else {
						signItems.get(pos).setChoose(true);
					}
				}
				// The custom-name box is visible only while the "其他" tag is chosen.
				for (int i = 0; i < signItems.size(); i++) {
					if (signItems.get(i).getTagName().equals("其他")) {
						if (signItems.get(i).isChoose()) {
							edit_sign.setVisibility(View.VISIBLE);
						} else {
							edit_sign.setVisibility(View.GONE);
						}
					}
				}
				adapter_sign.notifyDataSetChanged();

			}
		});

	}

	/**
	 * Shows the attached pictures plus a trailing add cell. Each delete button removes its picture
	 * from the shared list and the entry at the same index from imageUrls.
	 */
	class PictureAdapter extends BaseAdapter {

		List<ImageItem> pictures;

		public PictureAdapter(List<ImageItem> pictures) {
			this.pictures = pictures;
		}

		@Override
		public int getCount() {
			// No cells when empty, one extra add cell for 1 to 8 pictures, and no add cell from 9
			// on. For example, 3 pictures give 4 cells and position 3 is the add cell.
			return pictures.size() > 8 ? pictures.size() : (pictures.size() > 0 ? pictures
					.size() + 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// The position just past the last picture is the add cell, and tapping it opens the
			// same photo-source dialog as the add button.
			if (position == pictures.size()) {
				// Each call inflates a fresh view, since one grid mixes the add-cell layout with
				// the picture layout.
				convertView = LayoutInflater.from(ExpertQuestionsActivity.this)
						.inflate(R.layout.adapter_sendpostvip2, null);
				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.iv_pc);
				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						showPictureDialog();
					}
				});
			} else {
				convertView = LayoutInflater.from(ExpertQuestionsActivity.this)
						.inflate(R.layout.adapter_sendpostvip, null);
				ImageView iv_pic = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				ImageView iv_delete = (ImageView) convertView
						.findViewById(R.id.iv_delete);
				// The position is stored on the delete view so the click handler knows which
				// picture and upload entry to drop.
				iv_delete.setTag(position);
				Glide.with(ExpertQuestionsActivity.this)
						.load(pictures.get(position).getThumbnailUri())
						.error(R.drawable.moren_fang).into(iv_pic);
				iv_delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						int pos = Integer
								.parseInt(String.valueOf(view.getTag()));
						// After removal the grid is refreshed, the loader's current size is
						// updated to the new count, and the upload entry at the same index is
						// removed.
						pictures.remove(pos);
						picAdapter.notifyDataSetChanged();
						LocalImageLoader.getInstance().setCurrentSize(
								pictures.size());
						imageUrls.remove(pos); // 移除对应的上传地址
					}

				});
			}
			return convertView;
		}
	}

	/**
	 * Renders each tag as "#name#", orange when chosen and black otherwise; the popup's item
	 * handler changes the flags and calls notifyDataSetChanged to repaint.
	 */
	class SignTagAdapter extends BaseAdapter {

		List<SignItemBean> items;

		public SignTagAdapter(List<SignItemBean> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused because every cell has the same layout, and text and
			// colors are reset on each call.
			if (convertView == null) {
				convertView = LayoutInflater.from(ExpertQuestionsActivity.this)
						.inflate(R.layout.adapter_vip_postsign, null);
			}
			TextView tv_item = (TextView) convertView
					.findViewById(R.id.tv_item);
			tv_item.setText("#" + items.get(position).getTagName() + "#");
			if (items.get(position).isChoose()) {
				tv_item.setTextColor(ExpertQuestionsActivity.this
						.getResources().getColor(R.color.orange_total));
				tv_item.setBackgroundResource(R.drawable.biankuang_orange_middlel);
			} else {
				tv_item.setTextColor(ExpertQuestionsActivity.this
						.getResources().getColor(R.color.black_total));
				tv_item.setBackgroundResource(R.drawable.biankuang_black_middlel);
			}
			return convertView;
		}
	}

	String customTag = null; // 自定义标签

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the request code alone: 1 is the camera, 2 the local album and 5 the expert
		// list.
		switch (requestCode) {
		case 1:// 相机拍照
			// A photo is added only when the path is non-empty and the file exists and is not empty.
			String cameraPath = LocalImageLoader.getInstance()
					.getCurrentPicPath();// 获取相机拍照的图片路径
			if (!FileUtil.isEmptyPath(cameraPath)) {
				File file = new File(cameraPath);
				if (file.exists() && file.length() > 0) {
					Uri uri = Uri.fromFile(file); // 获得图片
					ImageItem localFile = new ImageItem();
					localFile.setThumbnailUri(uri.toString());
					localFile.setUri(uri.toString());
					localFile
							.setTag(ImageFileUtils.getTagFromPath(cameraPath));
					pictures.add(localFile);
					LocalImageLoader.getInstance().setCurrentSize(
							pictures.size()); // 添加图片到集合后赋值大小
					Log.i("TEST", "size-=-=-=->" + pictures.size());
					picAdapter.notifyDataSetChanged();
					// The progress dialog stays up while the background thread compresses the
					// pictures, and is dismissed on the UI thread when it finishes.
					progressDialog.show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The whole list is rebuilt from the current pictures each time, and
							// the loop index i is passed with each picture, so imageUrls keeps the
							// same order as pictures.
							imageUrls.clear();
							// 为了与本地的标记对应，压缩的时候增加标记
							for (int i = 0; i < pictures.size(); i++) {
								String url = null;
								try {
									url = ImageFileUtils.getUploadUrl(
											ExpertQuestionsActivity.this,
											Uri.parse(pictures.get(i).getUri()),
											i);
								} catch (IOException e) {
									e.printStackTrace();
								}
								// A picture whose compression throws IOException still adds a null
								// entry, so indexes stay aligned with pictures.
								imageUrls.add(url);
							}
							Log.i("TEST", "list_url-=->" + imageUrls.size());
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
								}
							});
						}
					}).start();
					
				} else {
					Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:// 从相册选择的图片
			// The ready flag is consumed here, so the album's picks are appended only once, and
			// the whole list is compressed again as in the camera branch.
			if (LocalImageLoader.getInstance().isReady()) {
				LocalImageLoader.getInstance().setReady(false);
				pictures.addAll(LocalImageLoader.getInstance().getImageList());
				Log.i("TEST", "size-=-=-=->" + pictures.size());
				LocalImageLoader.getInstance().setCurrentSize(pictures.size());
				picAdapter.notifyDataSetChanged();
				progressDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						imageUrls.clear();
						// 为了与本地的标记对应，压缩的时候增加标记
						for (int i = 0; i < pictures.size(); i++) {
							String url = null;
							try {
								url = ImageFileUtils.getUploadUrl(
										ExpertQuestionsActivity.this,
										Uri.parse(pictures.get(i).getUri()), i);
							} catch (IOException e) {
								e.printStackTrace();
							}
							imageUrls.add(url);
						}
						Log.i("TEST", "list_url-=->" + imageUrls.size());
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
							}
						});
					}
				}).start();
			}
			// The loader's picked-image list is emptied whether or not it was ready, so no old
			// picks carry into the next album visit.
			LocalImageLoader.getInstance().getImageList().clear();
			break;
		case 5:// 选择的专家
			// Only a returned intent updates the expert; without one the earlier choice and its
			// display stay as they were.
			if (data != null) {
				expertName = data.getStringExtra("name");
				nameView.setText(expertName);
				expertUserId = data.getStringExtra("userid");
				nameView.setTextColor(getResources().getColor(
						R.color.blue_tootal));
			}

			break;

		}
	}

	@Override
	protected void onDestroy() {
		// Reset because the count lives in the loader instance returned by getInstance rather than
		// in this activity.
		LocalImageLoader.getInstance().setCurrentSize(0);
		super.onDestroy();
	}

	/**
	 * Compressed upload paths in the same order as pictures, rebuilt after each addition and
	 * trimmed on each delete.
	 */
	List<String> imageUrls = new ArrayList<String>();

	/**
	 * 提交提问
	 */
	public void submitQuestion() {
		progressDialog.show();
		// The submit button stays disabled until the handler processes response 17.
		commitButton.setEnabled(false);
		Map<String, String> map = new HashMap<String, String>();
		// Files are keyed "file0", "file1" and so on, in picture order.
		for (int i = 0; i < imageUrls.size(); i++) {
			map.put("file" + i, imageUrls.get(i));
		}

		StringBuilder stringBuilder = new StringBuilder();
		// 将标签ID列表用逗号拼接起来,传给服务器
		for (int i = 0; i < tagIds.size(); i++) {
			// Every id is followed by a comma, so ids 3 and 7 become "3,7," and no ids give an
			// empty string.
			stringBuilder.append(tagIds.get(i) + ",");
		}

		Map<String, String> map_word = new HashMap<String, String>();
		// A new question is sent with an empty askId and an empty askPhoto field, and the pictures
		// go as the file parts.
		map_word.put("askId", "");
		map_word.put("askTitle", contentEdit.getText().toString().trim()); // 发帖内容
		map_word.put("designatedExpert", expertUserId); // 指定专家
		map_word.put("tagNames", new String(stringBuilder)); // 标签ID
		map_word.put("askPhoto", "");
		Log.i("TEST", "map_word-=-=->" + map_word);

		String url = ApiEndpoints.baseUrl + "question/question";
		Log.i("TEST", "url-=-=->" + url);

		// The response is delivered to handler46 with what 17.
		HttpUploader.uploadSignedFiles(this, map, map_word, url, handler46,
				17);
	}

	/**
	 * 加载标签
	 */
	public void loadSignTags() {
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		String url = ApiEndpoints.baseUrl +ApiEndpoints.allTagPath;
		HashMap<String, String> map = new HashMap<String, String>();
		// Requests tags of type "2"; the response arrives at handler46 with what 18.
		map.put("type", "2");
		HttpRequestUtils.postRequest(this, map, url, handler46,
				18);
	}

	/**
	 * Runs on the main looper, so it can touch views directly. msg.what 17 is the question
	 * submission and 18 the tag list.
	 */
	Handler handler46 = new Handler() {
		public void handleMessage(Message msg) {
			String jsonString = (String) msg.obj;
			switch (msg.what) {
			/**
			 * 提问
			 */
			case 17:
				Log.i("TEST", "提问返回-=-=->" + jsonString);
				JSONObject jsonObject = new JSONObject();
				try {
					// If parsing fails, the empty object stays in place, optString returns "", and
					// the flow falls to the failure toast.
					jsonObject = new JSONObject(jsonString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String code = jsonObject.optString("result");
				String error = jsonObject.optString("code");
				// On success, the cached PostPicture folder is deleted if present, and the new
				// question's askId from "data" opens its detail screen before this one finishes.
				if (code.equals("success")) {
					String foloder = HaoMengApplication.getInstance()
							.getCacheDirPath(ExpertQuestionsActivity.this)
							+ "/PostPicture/";
					// delete folder
					File folderFile = new File(foloder);
					if (folderFile.exists()) {
						folderFile.delete();
					}

					String postId = jsonObject.optJSONObject("data").optString(
							"askId");
					Intent intent = new Intent(ExpertQuestionsActivity.this,
							ExpertPostDetailActivity.class);
					intent.putExtra("askId", postId);
					startActivity(intent);
					finish();
				} else if(error.equals("4012")){ // 重新获取token后再提交
					// After login is obtained again, the callback calls submitQuestion, which
					// rebuilds and resends the whole request.
					LoginManager loginManager = new LoginManager(ExpertQuestionsActivity.this);
					loginManager.setCallback(new SuccessListener() {
						
						@Override
						public void onSuccess() {
							Log.i("TEST", "触发回调重新获取token-=-=->");
							submitQuestion();
						}
					});
				} else {
					ToastUtils2.showToast(ExpertQuestionsActivity.this, "发布失败，服务器繁忙");
				}
				// Runs after every branch, so the dialog is closed and the button re-enabled even
				// while a retry for code 4012 is pending.
				progressDialog.dismiss();
				commitButton.setEnabled(true);
				break;
			/**
			 * 标签列表
			 */
			case 18:
				Log.i("TEST", "标签列表返回-=-=->" + jsonString);
				SignTotalBean tag = GsonUtils.fromJson(jsonString,
						SignTotalBean.class);
				// Only a "success" result replaces the tags, in place so the adapters keep seeing
				// the same list; otherwise the old list stays.
				if (tag.getResult().equals("success")) {
					signItems.clear();
					signItems.addAll(tag.getData());
				}
				progressDialog.dismiss();
				break;
			}

		}
	};

}
