/*
 * Lets a user edit an existing expert question. The screen is prefilled from a detail bean passed
 * in the intent, and the user can then change the text, the pictures, up to three tags and the
 * chosen expert before sending again. Pictures live in one list that the grid adapter shows:
 * server photos are tagged "2", kept first and mirrored in remotePictures. Each time a local
 * picture is added or deleted, a background thread recompresses every local picture into
 * uploadFiles. Tag choices come from a server list that the shared Handler loads into signItems,
 * and submitting sends the files, the kept photo URLs and the form fields in one upload whose
 * reply also arrives at that Handler.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.application.HaoMengApplication;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.community.HttpUploader;
import com.draravex.o2o.community.LocalAlbumActivity;
import com.draravex.o2o.modelvip.ExpertPostDetailBean;
import com.draravex.o2o.modelvip.SignItemBean;
import com.draravex.o2o.modelvip.SignTotalBean;
import com.draravex.o2o.prefs.FileUtil;
import com.draravex.o2o.prefs.ImageFileUtils;
import com.draravex.o2o.prefs.LocalImageLoader;
import com.draravex.o2o.prefs.LocalImageLoader.ImageItem;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.utils.ToastUtils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ExpertQuestionsEditActivity extends BasePostActivity implements
		OnClickListener {
	private PictureAdapter pictureAdapter;
	private MyGrideview pictureGrid;
	/**
	 * Server tag list, shared by reference with the popup's SignTagAdapter, so the choose flags
	 * survive between popup openings and drive both the chips and the three-tag limit.
	 */
	private List<SignItemBean> signItems = new ArrayList<SignItemBean>();
	private List<String> tagNames = new ArrayList<String>();//标签名称
	/**
	 * The ids list gets no entry for a custom "其他" tag, so it can be shorter than tagNames. Only
	 * the ids are sent on submit.
	 */
	private List<String> tagIds = new ArrayList<String>();//标签ID
	/**
	 * Every picture shown in the grid: remote items tagged "2" come first, followed by local items
	 * appended from the camera or the album.
	 */
	private List<ImageItem> pictures = new ArrayList<ImageItem>();
	/**
	 * Kept photo URLs from the original post. Their indexes match the first entries of pictures
	 * because local items are only ever appended after them.
	 */
	private List<ImageItem> remotePictures = new ArrayList<ImageItem>();
	/**
	 * Paths of compressed local pictures, one per non-remote entry in pictures order. Background
	 * threads rebuild the list, and submitQuestion reads it.
	 */
	List<String> uploadFiles = new ArrayList<String>();
	private LinearLayout signContainer;
	private String selectedExpertName;
	private TextView commitButton,titleView,expertNameView;
	private EditText contentEdit;
	/**
	 * Sent as designatedExpert on submit. It stays empty unless the post already had an expert or
	 * one is picked through request code 5.
	 */
	private String designatedExpertId="";
	/**
	 * Set from the popup's text field when a chosen tag is confirmed while that field is
	 * non-empty.
	 */
	String customTag=null;
	ExpertPostDetailBean postDetail;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_questions);
		// fillPostData dereferences this bean without a null check, so the starting intent must
		// carry it.
		postDetail = (ExpertPostDetailBean) getIntent().getSerializableExtra("expertPostDetailBean");
        // Views and the adapter must exist before fillPostData writes into them. loadSignTags runs
        // last because its reply marks the tags that fillPostData read from the post.
        initViews();
		fillPostData();
		loadSignTags();
	}

	private void initViews() {
		LinearLayout addPictures = (LinearLayout) findViewById(R.id.addPictures);
		LinearLayout selectTags = (LinearLayout) findViewById(R.id.selectTags);
		LinearLayout selectExpert = (LinearLayout) findViewById(R.id.selectExpert);
		titleView = (TextView) findViewById(R.id.tv_title);
		TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);

		commitButton = (TextView) findViewById(R.id.tv_commit);
		expertNameView = (TextView) findViewById(R.id.tv_name);
		contentEdit = (EditText) findViewById(R.id.edit_content);
		signContainer = (LinearLayout) findViewById(R.id.ll_sign);
		tv_cancel.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		addPictures.setOnClickListener(this);
		selectTags.setOnClickListener(this);
		selectExpert.setOnClickListener(this);
		pictureGrid = (MyGrideview) findViewById(R.id.gv_pic);
		// The adapter holds the same pictures list, so changes made elsewhere show once
		// notifyDataSetChanged is called.
		pictureAdapter = new PictureAdapter(pictures);
		pictureGrid.setAdapter(pictureAdapter);
	}
	/**
	 * Copies the post into the form: remote photos go into both picture lists, the title goes into
	 * the text box, and the expert and each tag become a "#name#" chip. The tags are also recorded
	 * in tagNames and tagIds, so an unchanged form resubmits the same tags.
	 */
	public void fillPostData(){
		pictures.clear();
		if(postDetail.getAskPhotoArray()!=null){
			for(int i=0;i<postDetail.getAskPhotoArray().length;i++){
        		ImageItem remoteItem = new ImageItem();
				remoteItem.setThumbnailUri(postDetail.getAskPhotoArray()[i]);
				remoteItem.setTag("2");//表示下载的远程图片
				remotePictures.add(remoteItem);//保存远程图片列表
        	}
			// Keeps the shared loader's count equal to the number of pictures now listed. Every
			// add and delete below does the same.
			LocalImageLoader.getInstance().setCurrentSize(remotePictures.size());
			pictures.addAll(remotePictures);
			pictureAdapter.notifyDataSetChanged();
			Log.i("TEST","list_edit-=->"+remotePictures.size());
		}
		contentEdit.setText(postDetail.getAskTitle());
		if(!TextUtils.isEmpty(postDetail.getExpertName())){
			expertNameView.setText(postDetail.getExpertName());
			expertNameView.setTextColor(getResources().getColor(R.color. blue_tootal));
			// The id is copied only when a name is present, so a post with an id but no name
			// leaves designatedExpertId empty.
			designatedExpertId = postDetail.getDesignatedExpert();
		}
		if (postDetail.getTags()!=null && postDetail.getTags().size() > 0) {
			signContainer.removeAllViews();
			for (int i = 0; i < postDetail.getTags().size(); i++) {
				TextView textView = new TextView(this); 
				textView.setBackgroundResource(R.drawable.biankuang_orange_middlel);
				textView.setTextColor(getResources().getColor(R.color.orange_total));
				textView.setText("#"+postDetail.getTags().get(i).getTagName()+"#");
				tagNames.add(postDetail.getTags().get(i).getTagName());
				tagIds.add(postDetail.getTags().get(i).getTagId());
				textView.setPadding(12,6,12,6);
				LinearLayout.LayoutParams lp_in = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp_in.setMargins(0,0, 15, 0);//4个参数按顺序分别是左上右下
				signContainer.addView(textView, lp_in);
			}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_commit:
			// Only the question text is required. Tags, expert and pictures may all be empty.
			if (!ToastUtils.isNotEmpty(contentEdit.getText().toString()
					.trim())) {
				ToastUtils.show(this, "请填写提问内容");
			} else {
				submitQuestion();
			}
			break;
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.addPictures:
			showPictureDialog();
			break;
		case R.id.selectTags:
			showSignPopup();
			break;
		case R.id.selectExpert:
			Intent intent = new Intent(this, ExpertListsActivity.class);
			// The expert list answers through onActivityResult with request code 5, carrying
			// "name" and "userid" extras.
			intent.putExtra("states", "2");
			startActivityForResult(intent, 5);
			break;
		}
	}

	/**
	 * Bottom sheet offering album or camera. Both paths refuse once pictures, remote ones
	 * included, already holds 9 items, and both close the dialog first.
	 */
	public void showPictureDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.popwin_vip_pic, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(this)
				.create();
		// The dialog is shown before its window is given a full-width bottom placement and the
		// custom layout, so these settings act on a window that already exists.
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.BOTTOM);
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		win.setContentView(view);
		TextView tv_open_pic = (TextView) view
				.findViewById(R.id.tv_open_pic);
		TextView tv_open_cama = (TextView) view
				.findViewById(R.id.tv_open_cama);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_open_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				if (pictures.size()>= 9) {
					Toast.makeText(ExpertQuestionsEditActivity.this, "最多选择9张图片", 0).show();
				} else {
					Intent intent = new Intent(ExpertQuestionsEditActivity.this,	LocalAlbumActivity.class);
					startActivityForResult(intent, 2);
				}
			}
		});

		tv_open_cama.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				if (pictures.size() >= 9) {
					Toast.makeText(ExpertQuestionsEditActivity.this, "最多选择9张图片", 0).show();
				} else {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The path is created here and read back with getCurrentPicPath() in
					// onActivityResult. Whether the file exists is the only capture check, and
					// resultCode is not examined.
					String cameraPath = LocalImageLoader.getInstance()
							.createPostPictureFile();
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(cameraPath)));
					startActivityForResult(intent, 1);
				}
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Centered popup listing the server tags as toggles. It dims the activity window while open,
	 * and its confirm button rebuilds the tag chips and both tag lists from the choose flags in
	 * signItems.
	 */
	public void showSignPopup() {
		WindowManager manager = this.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		// Sizes the popup from the screen: on a 1080×1920 display, 1080/1.2 gives 900 px wide and
		// 1920/1.3 gives 1476 px high.
		int width = (int) (outMetrics.widthPixels / 1.2);
		int height = (int) (outMetrics.heightPixels / 1.3);
		View view = LayoutInflater.from(this).inflate(
				R.layout.popwin_vip_postsign, null);
		final PopupWindow popupWindow = new PopupWindow(view, width, height, true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside can dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0,
				0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity to 70% while the popup is open. The dismiss listener below restores
		// full opacity however the popup closes.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow()
						.getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		GridView gv_sign = (GridView) view.findViewById(R.id.gv_sign);
		final SignTagAdapter adapter_sign = new SignTagAdapter(signItems);
		gv_sign.setAdapter(adapter_sign);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		final EditText edit_sign = (EditText) view.findViewById(R.id.edit_sign);
		tv_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Starts from an empty chip row and empty lists, so confirming replaces every
				// earlier tag, including the ones loaded from the post.
				signContainer.removeAllViews();
				tagNames.clear();
				tagIds.clear();
				for (SignItemBean bean : signItems) {
					if (bean.isChoose()) {
						if(ToastUtils.isNotEmpty(edit_sign.getText().toString())){
							customTag = edit_sign.getText().toString();
						}
						TextView textView = new TextView(ExpertQuestionsEditActivity.this);
						textView.setBackgroundResource(R.drawable.biankuang_orange_middlel);
						textView.setTextColor(getResources().getColor(R.color.orange_total));
						// A chosen "其他" tag shows the typed text when there is any and the literal
						// tag name otherwise. In both cases it adds only a name and never an id.
						if (bean.getTagName().equals("其他")) {
							if(ToastUtils.isNotEmpty(edit_sign.getText().toString())){
								textView.setText("#"+ edit_sign.getText().toString()+ "#");
								tagNames.add(edit_sign.getText().toString());
							}else{
								textView.setText("#"+ bean.getTagName()+ "#");
								tagNames.add(bean.getTagName());
							}
						} else {
							textView.setText("#"+ bean.getTagName()+ "#");
							tagNames.add(bean.getTagName());
							tagIds.add(bean.getTagId());
						}
						textView.setPadding(12, 6, 12, 6);
						LinearLayout.LayoutParams lp_in = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						lp_in.setMargins(0, 0, 15, 0);
						signContainer.addView(textView, lp_in);
					}
				}
				// When no tag is chosen, a grey "加个标签" placeholder is shown instead of chips.
				boolean other = false;
				for (SignItemBean bean : signItems) {
					if (bean.isChoose()) {
						other = true;
					}
				}
				if(!other){
					TextView textView = new TextView(ExpertQuestionsEditActivity.this);
					textView.setText("加个标签");
					textView.setTextColor(Color.parseColor("#44000000"));
					signContainer.addView(textView);
				}
			}
		});
		gv_sign.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Counts the currently chosen tags to enforce at most three. With three chosen,
				// tapping an unchosen tag only shows a toast, while tapping a chosen one clears
				// it; below three, a tap toggles.
				int pos = 0;
				for (SignItemBean bean : signItems) {
					if (bean.isChoose()) {
						pos++;
					}
				}
				Log.i("TEST", "pos-=-=>" + pos);
				if (pos > 2) {
					if (!signItems.get(position).isChoose()) {
						ToastUtils.show(ExpertQuestionsEditActivity.this,"最多选择三个标签");
						return;
					} else {
						signItems.get(position).setChoose(false);
					}
				} else {
					if (signItems.get(position).isChoose()) {
						signItems.get(position).setChoose(false);
					} else {
						signItems.get(position).setChoose(true);
					}
				}
				// The custom-text field is visible only while the "其他" tag is chosen.
				for (int i=0;i<signItems.size();i++){
					if(signItems.get(i).getTagName().equals("其他")){
						if(signItems.get(i).isChoose()){
							edit_sign.setVisibility(View.VISIBLE);
						}else{
							edit_sign.setVisibility(View.GONE);
						}
					}
				}
				adapter_sign.notifyDataSetChanged();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:// 照相获取图片
			String cameraPath = LocalImageLoader.getInstance().getCurrentPicPath();
			// The path comes from the loader, which recorded it when the camera intent was built.
			if (FileUtil.isEmpty(cameraPath)) {
				Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
				break;
			}
			File file = new File(cameraPath);
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				ImageItem localFile = new ImageItem();
				localFile.setThumbnailUri(uri.toString());
				localFile.setUri(uri.toString());
				localFile.setOrientation(ImageFileUtils.getOrientation(cameraPath));
				pictures.add(localFile);
				LocalImageLoader.getInstance().setCurrentSize(pictures.size());//在获取到新数据后，应该同步更新本地图片加载器中的图片数据大小
				Log.i("TEST","size-=-=-=->"+pictures.size());
		        pictureAdapter.notifyDataSetChanged();
		        progressDialog.show();
		        // Rebuilds uploadFiles from scratch, passing the index i to compressImage. With
		        // two remote and two local pictures, indexes 2 and 3 are compressed and
		        // uploadFiles ends with two entries. A failed compression adds null in place of a
		        // path.
		        new Thread(new Runnable(){
					@Override
					public void run() {
						uploadFiles.clear();
						for(int i=0;i<pictures.size();i++){
							if(!pictures.get(i).getTag().equals("2")){//表示本地图片
								String url = null;
								try {
									url = ImageFileUtils.compressImage(ExpertQuestionsEditActivity.this,
											Uri.parse(pictures.get(i).getUri()),i);
								} catch (IOException e) {
									e.printStackTrace();
								}
								uploadFiles.add(url);
							}
						}
						runOnUiThread(new Runnable(){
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
			break;
		case 2:// 相册或者照片过来的图片
			// The ready flag is consumed here, so the loader's list is merged once per album visit
			// and only when the album marked it ready.
			if (LocalImageLoader.getInstance().isReady()) {
				LocalImageLoader.getInstance().setReady(false);
				pictures.addAll(LocalImageLoader.getInstance().getImageList());
				Log.i("TEST","size-=-=-=->"+pictures.size());
				LocalImageLoader.getInstance().setCurrentSize(pictures.size());//在获取到新数据后，应该同步更新本地图片加载器中的图片数据大小
				pictureAdapter.notifyDataSetChanged();
				progressDialog.show();
		        new Thread(new Runnable(){
					@Override
					public void run() {
						uploadFiles.clear();
						for(int i=0;i<pictures.size();i++){
							if(!pictures.get(i).getTag().equals("2")){//表示本地图片
							String url = null;
							try {
								url = ImageFileUtils.compressImage(ExpertQuestionsEditActivity.this,
										Uri.parse(pictures.get(i).getUri()),i);
							} catch (IOException e) {
								e.printStackTrace();
							}
							uploadFiles.add(url);
							}
						}
						Log.i("TEST","list_url-=->"+uploadFiles.size());
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								progressDialog.dismiss();
							}
				
						});
					}
				}).start();
			}
			// The shared list is emptied whether or not it was merged, so the next album visit
			// starts empty.
			LocalImageLoader.getInstance().getImageList().clear();
			break;
		case 5:// 选择专家
			// Data is null when the expert list closes without returning a result, and the form
			// then stays as it was.
			if (data != null) {
				selectedExpertName = data.getStringExtra("name");
				expertNameView.setText(selectedExpertName);
				designatedExpertId = data.getStringExtra("userid");
				expertNameView.setTextColor(getResources().getColor(R.color. blue_tootal));
			}
			break;
		}
	}

	/**
	 * Grid of the pictures list plus a trailing "add" cell. Each picture cell has a delete button,
	 * and deleting a local picture triggers a fresh background recompression.
	 */
	class PictureAdapter extends BaseAdapter {

		public PictureAdapter(List<ImageItem> items1) {
			items = items1;
		}

		List<ImageItem> items;

		@Override
		public int getCount() {
			// Shows an add cell only below 9 items. For example, 3 pictures give 4 cells, 9 give
			// 9, and 0 gives none.
			return items.size() > 8 ? items.size() : items.size() > 0 ? items
					.size() + 1 : 0;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The position just past the last picture is the add cell. Views are inflated anew on
			// every call, never reused.
			if (position != items.size()) {
				convertView = LayoutInflater.from(ExpertQuestionsEditActivity.this).inflate(
						R.layout.adapter_sendpostvip, null);
				ImageView iv_pic = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				ImageView iv_delete = (ImageView) convertView
						.findViewById(R.id.iv_delete);
				// The cell's position is stored on the delete button, so the click handler can
				// read back which picture to remove.
				iv_delete.setTag(position);
				Glide.with(ExpertQuestionsEditActivity.this)
						.load(items.get(position).getThumbnailUri())
						.error(R.drawable.image_default).into(iv_pic);
				iv_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = Integer.parseInt(String.valueOf(v.getTag()));
						if(pictures.get(pos).getTag().equals("2")){//删除的是远程图片
							// Remote items sit at the front of pictures, so the same position also
							// indexes remotePictures.
							remotePictures.remove(pos);
							Log.i("TEST","list_edit-=->"+remotePictures.size());
						}else{
							// Deleting a local picture starts a recompression thread over
							// pictures.
							progressDialog.show();
					        new Thread(new Runnable(){
								@Override
								public void run() {
									uploadFiles.clear();
									for(int i=0;i<pictures.size();i++){
										if(!pictures.get(i).getTag().equals("2")){//表示本地图片
										String url = null;
										try {
											url = ImageFileUtils.compressImage(ExpertQuestionsEditActivity.this,
													Uri.parse(pictures.get(i).getUri()),i);
										} catch (IOException e) {
											e.printStackTrace();
										}
										uploadFiles.add(url);
										}
									}
									Log.i("TEST","list_url-=->"+uploadFiles.size());
									runOnUiThread(new Runnable(){
										@Override
										public void run() {
											progressDialog.dismiss();
										}
							
									});
								}
							}).start();
						}
						pictures.remove(pos);
						pictureAdapter.notifyDataSetChanged();
						LocalImageLoader.getInstance().setCurrentSize(pictures.size());//删除图片后，同步更新LocalImageLoader中图片列表的大小
						Log.i("TEST","list_nowpic-=->"+pictures.size());
					}
				});
			} else {
				convertView = LayoutInflater.from(ExpertQuestionsEditActivity.this).inflate(
						R.layout.adapter_sendpostvip2, null);
				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.iv_pc);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showPictureDialog();
					}
				});
			}
			return convertView;
		}

	}

	/**
	 * Tag popup adapter over signItems. It reuses convertView and colors each tag orange when
	 * chosen and black otherwise.
	 */
	class SignTagAdapter extends BaseAdapter {
		List<SignItemBean> items;

		public SignTagAdapter(List<SignItemBean> list) {
			items = list;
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
			if (convertView == null) {
				convertView = LayoutInflater.from(ExpertQuestionsEditActivity.this).inflate(
						R.layout.adapter_vip_postsign, null);
			}
			TextView tv_item = (TextView) convertView.findViewById(R.id.tv_item);
			tv_item.setText("#"+items.get(position).getTagName()+"#");
			if(items.get(position).isChoose()){
				tv_item.setTextColor(getResources().getColor(R.color.orange_total));
				tv_item.setBackgroundResource(R.drawable.biankuang_orange_middlel);
			}else{
				tv_item.setTextColor(getResources().getColor(R.color.black_total));
				tv_item.setBackgroundResource(R.drawable.biankuang_black_middlel);
			}
			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		// Resets the shared loader count so the next screen that uses the loader starts from zero.
		LocalImageLoader.getInstance().setCurrentSize(0);
		super.onDestroy();
	}

    // 发送提问
    public void submitQuestion() {
        // The button stays disabled until the Handler gets the reply (message 17).
        progressDialog.show();
        commitButton.setEnabled(false);
        Map<String, String> map = new HashMap<String, String>();
        // Local files are keyed by position. With two compressed paths, map gets "file0" and
        // "file1".
        for (int i = 0; i < uploadFiles.size(); i++) {
                map.put("file" + i, uploadFiles.get(i));
        }
        StringBuilder builder = new StringBuilder();
        // Tag ids are joined with a trailing comma, for example "3,7," for ids 3 and 7, and are
        // sent under the key "tagNames".
        for (int i = 0; i < tagIds.size(); i++) {
                builder.append(tagIds.get(i) + ",");
        }
        JSONArray array1 = new JSONArray();
        // The kept remote photos go out as a JSON array string of their URLs. Deleted remote
        // photos are already gone from this list.
        for (int i = 0; i < remotePictures.size(); i++) {
            array1.put(remotePictures.get(i).getThumbnailUri());
        }
        Map<String, String> map_word = new HashMap<String, String>();
        map_word.put("askId", postDetail.getAskId());
        map_word.put("askTitle", contentEdit.getText().toString().trim());
        map_word.put("designatedExpert", designatedExpertId);
        map_word.put("tagNames", new String(builder));
        map_word.put("askPhoto", array1.toString());
        map_word.put("access_token", PrefUtils.getAccessToken(ExpertQuestionsEditActivity.this));
        Log.i("TEST","map_word-=-=->"+map_word);
        String url = ApiEndpoints.baseUrl+ "question/question";
        Log.i("TEST","url-=-=->"+url);
        HttpUploader.uploadSignedFiles(ExpertQuestionsEditActivity.this, map, map_word, url,
                        handler, 17);
    }
	/**
	 * Receives both network replies on the main thread: 17 is the submit result, and 18 is the tag
	 * list requested by loadSignTags. msg.obj is the raw response text.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			JSONObject obj = null;
			String result = (String) msg.obj;
			switch (msg.what){
			case 17:
				Log.i("TEST","提问返回-=-=->"+result);
				try {
					// A reply that is not JSON is treated as a failure, and the form is made
					// usable again.
					obj = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.show(ExpertQuestionsEditActivity.this,"发布失败，服务器繁忙");
					progressDialog.dismiss();
					commitButton.setEnabled(true);
					break;
				}
				// code holds the reply's "result" field and errorInfo holds its "code" field. Only
				// "success" counts as published.
				String code = obj.optString("result");
				String errorInfo = obj.optString("code");
				if (code.equals("success")) {
					String foloder = HaoMengApplication.getInstance().getCacheDirPath(ExpertQuestionsEditActivity.this) + "/PostPicture/";
					File savedir = new File(foloder);
					if(savedir.exists()){
						savedir.delete();
					}
					// On success the new or updated question opens by the returned askId, and this
					// screen closes.
					String askId = obj.optJSONObject("data").optString("askId");
					Intent intent = new Intent(ExpertQuestionsEditActivity.this,ExpertPostDetailActivity.class);
					intent.putExtra("askId", askId);
					startActivity(intent);
					finish();
				} else {
					// A code containing "4012" hands control to LoginManager, whose success
					// callback calls submitQuestion again with a fresh token. Any other failure
					// just shows a toast.
					if(errorInfo.contains("4012")){
						LoginManager loginManager = new LoginManager(ExpertQuestionsEditActivity.this);
						loginManager.setCallback(new SuccessListener() {
							@Override
							public void onSuccess() {
								Log.i("TEST","触发回调重新获取token-=-=->");
								submitQuestion();
							}
						});	
					}else{
						ToastUtils.show(ExpertQuestionsEditActivity.this,"发布失败，服务器繁忙");
					}
				}
				progressDialog.dismiss();
				commitButton.setEnabled(true);
				break;
			case 18:
				Log.i("TEST","标签列表返回-=-=->"+result);
				SignTotalBean signTotalBean = GsonUtils.fromJson(result, SignTotalBean.class);//返回属性结构
				// Replaces signItems with the server list and pre-marks each tag whose id matches
				// one of the post's tags, so the popup opens showing the existing choices.
				if(signTotalBean.getResult().equals("success")){
					signItems.clear();
					signItems.addAll(signTotalBean.getData());
					for (int i=0;postDetail.getTags()!=null && i<postDetail.getTags().size();i++){
						for (int j=0;j<signItems.size();j++){
							if(postDetail.getTags().get(i).getTagId().equals(signItems.get(j).getTagId())){
								signItems.get(j).setChoose(true);
							}
						}
					}
				}
				progressDialog.dismiss();
				break;
			}
		}
	};
	// 获取标签列表
	public void loadSignTags() {
		// Posts with an empty parameter map. The reply arrives at the Handler as message 18, which
		// also dismisses the progress dialog.
		progressDialog.show();
		JSONObject obj = new JSONObject();
		String url = ApiEndpoints.baseUrl + ApiEndpoints.allTagPath;
		HashMap<String, String> map = new HashMap<String, String>();
		HttpRequestUtils.postRequest(ExpertQuestionsEditActivity.this, map, url, handler, 18);
	}
}
