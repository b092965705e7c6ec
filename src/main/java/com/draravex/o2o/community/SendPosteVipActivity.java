/*
 * Lets a user compose a community post with a title, a body, up to three tags, up to nine
 * pictures, one optional item from the goods list and the stored login area, and then submits it.
 * On creation it requests the tag list and the goods list. Every network reply returns to the
 * single handler44, keyed by message code: 17 for the post, 18 for tags, 19 for goods and 20 for
 * the image upload. Sending first checks the input, uploads any pictures, and only sends the post
 * form once the upload reply supplies the image data. The lists pictures and uploadedUrls stay
 * index-aligned: each added picture leads to one entry in each, and a deletion removes the same
 * index from both.
 */
package com.draravex.o2o.community;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.adapter2.PostGoodsAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.application.HaoMengApplication;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.prefs.FileUtil;
import com.draravex.o2o.prefs.ImageFileUtils;
import com.draravex.o2o.prefs.LocalImageLoader;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.modelvip.PostGoodsItemBean;
import com.draravex.o2o.modelvip.PostGoodsTotalBean;
import com.draravex.o2o.modelvip.PostsendPicTotalBean;
import com.draravex.o2o.modelvip.PostsendTotalBean;
import com.draravex.o2o.modelvip.SignItemBean;
import com.draravex.o2o.modelvip.SignTotalBean;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.widget.MyGrideview;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖（VIP）
 */
public class SendPosteVipActivity extends BasePostActivity implements
		OnClickListener {
	private TextView cancelText, sendText, positionText;
	private ImageView picIcon, goodsIcon,positionIcon,goodsImage;
	private MyGrideview picGrid;
	private PicAdapter picAdapter;
	/**
	 * Pictures shown in the grid; entry i belongs with entry i of uploadedUrls.
	 */
	private List<LocalImageLoader.ImageItem> pictures = new ArrayList<LocalImageLoader.ImageItem>();
	/**
	 * Filled by the tag reply (case 18). The choose flags live on these beans, so selections
	 * survive closing and reopening the tag popup.
	 */
	private List<SignItemBean> signItems = new ArrayList<SignItemBean>();
	private LinearLayout tagLayout,goodsLayout,positionLayout;
	private TextView addTagText,goodsNameText,goodsPriceText;
	private EditText titleEdit, contentEdit;
	private RelativeLayout goodsDeleteLayout;
	/**
	 * Rebuilt from scratch on each confirm in the tag popup; "其他" is replaced by the custom text
	 * when some is typed.
	 */
	private List<String> tagNames = new ArrayList<String>();// 已选择标签列表
	/**
	 * Filled by the goods reply (case 19); selectedGoodsIndex indexes into this list.
	 */
	List<PostGoodsItemBean> goodsItems = new ArrayList<PostGoodsItemBean>();
	private String topicId;
	/**
	 * -1 means no item is attached, and parseQuery then sends an empty proId.
	 */
	int selectedGoodsIndex = -1;
	/**
	 * 1 means the position label is shown and 2 means it is hidden. Tapping the position icon
	 * switches between them, and that tap changes only the label and the icon.
	 */
	int positionState = 1;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_sendposte);
		// getStringExtra returns null when the extra is absent; the value is sent as gambitId.
		topicId=getIntent().getStringExtra("topicId");
		// Both loads show the same progressDialog, and each reply dismisses it, so whichever reply
		// arrives first hides it.
		loadSignTags();
		loadGoods();
		// Replies reach handler44 on the main thread, so they are handled only after onCreate
		// returns and the views looked up here already exist.
		initViews();
		 recordActivity("50003", "");
	}

	public void initViews() {
		positionLayout=(LinearLayout)findViewById(R.id.ll_position);
		positionIcon=(ImageView)findViewById(R.id.iv_position);
		positionIcon.setOnClickListener(this);
		goodsDeleteLayout=(RelativeLayout)findViewById(R.id.rl_good_delete);
		goodsDeleteLayout.setOnClickListener(this);
		goodsLayout=(LinearLayout)findViewById(R.id.ll_goods);
		goodsImage=(ImageView)findViewById(R.id.iv_goods);
		goodsNameText=(TextView)findViewById(R.id.tv_good_name);
		goodsPriceText=(TextView)findViewById(R.id.tv_good_price);
		tagLayout = (LinearLayout) findViewById(R.id.ll_sign);
		tagLayout.setOnClickListener(this);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		sendText = (TextView) findViewById(R.id.tv_send);
		cancelText.setOnClickListener(this);
		sendText.setOnClickListener(this);
		positionText = (TextView) findViewById(R.id.tv_position);
		// The label shows the stored login area, which is the same value parseQuery sends as
		// postPosition.
		positionText
				.setText(PrefUtils.getString(SendPosteVipActivity.this, "Login", "area"));
		picIcon = (ImageView) findViewById(R.id.iv_bit);
		goodsIcon = (ImageView) findViewById(R.id.iv_bit_goods);
		picIcon.setOnClickListener(this);
		goodsIcon.setOnClickListener(this);
		picGrid = (MyGrideview) findViewById(R.id.gv_pic);
		picAdapter = new PicAdapter(pictures);
		picGrid.setAdapter(picAdapter);
		addTagText = (TextView) findViewById(R.id.tv_add_biaoqian);
		titleEdit = (EditText) findViewById(R.id.edit_title);
		contentEdit = (EditText) findViewById(R.id.edit_content);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.ll_sign:
			showSignPopup();
			break;
		case R.id.tv_send:
			// Checks run in order (tags, then title, then content); the first failure shows a
			// toast and stops the send.
			if(tagNames.size()==0){
				ToastUtils2.showToast(SendPosteVipActivity.this,"请添加标签");
				return;
			}
			if(!ToastUtils2.isNotEmpty(titleEdit.getText().toString().trim())){
				ToastUtils2.showToast(SendPosteVipActivity.this,"请添加标题");
				return;
			}
			if(!ToastUtils2.isNotEmpty(contentEdit.getText().toString().trim())){
				ToastUtils2.showToast(SendPosteVipActivity.this,"请输入正文");
				return;
			}
			submitPost();
			break;
		case R.id.rl_good_delete:
			// Resetting the index makes parseQuery send an empty proId. INVISIBLE keeps the
			// preview's space in the layout.
			selectedGoodsIndex=-1;
			goodsLayout.setVisibility(View.INVISIBLE);
			break;	
		case R.id.iv_bit:
			showPicDialog();
			break;
		case R.id.iv_bit_goods:
			showGoodsDialog();
			break;
		case R.id.iv_position:
			// Toggles between state 1 (label visible, open icon) and state 2 (label gone, closed
			// icon).
			if(positionState==1){
				positionState=2;
				positionText.setVisibility(View.GONE);
				positionIcon.setBackgroundResource(R.drawable.vip_post_dw_close);
			}else{
				positionState=1;
				positionText.setVisibility(View.VISIBLE);
				positionIcon.setBackgroundResource(R.drawable.vip_post_dw_open);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the camera and request 2 is the album. Both read their result from the
		// shared LocalImageLoader instance rather than from data.
		switch (requestCode) {
		case 1:
			String cameraPath = LocalImageLoader.getInstance()
					.getCurrentPicPath();
			if (FileUtil.isEmpty(cameraPath)) {
				Toast.makeText(SendPosteVipActivity.this, "图片获取失败", 0).show();
				break;
			}
			// A camera picture's own path goes straight into uploadedUrls, whereas album pictures
			// get a saved copy first.
			File file = new File(cameraPath);
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				LocalImageLoader.ImageItem localFile = new LocalImageLoader.ImageItem();
				localFile.setThumbnailUri(uri.toString());
				localFile.setUri(uri.toString());
				localFile.setTag(ImageFileUtils.getImageTag(cameraPath));
				pictures.add(localFile);
				uploadedUrls.add(cameraPath);
				// Keeps the loader's count equal to pictures.size() after each change.
				LocalImageLoader.getInstance().setCurrentSize(pictures.size());
				 Log.i("TEST", "size-=-=-=->"+pictures.size());
				picAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(SendPosteVipActivity.this, "图片获取失败", 0).show();
			}

			break;
		case 2:
			// Images are appended only when the loader reports ready. Clearing the flag stops the
			// same selection from being appended again on a later result.
			if (LocalImageLoader.getInstance().isReady()) {
				LocalImageLoader.getInstance().setReady(false);
				pictures.addAll(LocalImageLoader.getInstance().getImageList());
				 Log.i("TEST", "size-=-=-=->"+pictures.size());
				LocalImageLoader.getInstance().setCurrentSize(pictures.size());
				picAdapter.notifyDataSetChanged();
				// The dialog stays up while copies are written in the background and is dismissed
				// from the UI thread once the loop ends.
				progressDialog.show();
				new Thread(new Runnable() {

					@Override
					public void run() {
							// Runs off the main thread over the pictures not yet saved, giving each
							// copy a new number. A failed save still appends null, so each
							// picture processed adds exactly one entry.
							for (int i = uploadedUrls.size(); i < pictures.size(); i++) {
								// Example: with 3 pictures and 3 paths, picking 2 more makes 5
								// pictures, so the loop handles i = 3 and 4 and uses two
								// consecutive savedCopies numbers.
								String url = null;
								try {
									url = ImageFileUtils.saveForUpload(
											SendPosteVipActivity.this, Uri
													.parse(pictures.get(i)
															.getUri()), savedCopies++);
								} catch (IOException e) {
									e.printStackTrace();
								}
								uploadedUrls.add(url);
							}
							// The dialog must be dismissed on the UI thread, so the call is posted
							// back with runOnUiThread.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									progressDialog.dismiss();
								}
							});
				}

				}).start();
				 // The thread runs at the same time as this line, so the logged size may not yet
				 // include the new copies.
				 Log.i("TEST", "list_url-=-=>"+uploadedUrls.size());
			}
			// Cleared after every album result, so the next album pick starts from an empty list.
			LocalImageLoader.getInstance().getImageList().clear();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Resets the count held by the shared loader instance so that this screen's picture count
		// does not outlive it.
		LocalImageLoader.getInstance().setCurrentSize(0);
		super.onDestroy();
	}

	// 本地图片和拍照选择
	public void showPicDialog() {
		// Shows a full-width dialog at the bottom of the screen with album, camera and cancel
		// options; each option dismisses the dialog first.
		View view = LayoutInflater.from(this).inflate(R.layout.popwin_vip_pic,
				null);
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.BOTTOM);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		win.setContentView(view);
		TextView tv_open_pic = (TextView) view.findViewById(R.id.tv_open_pic);
		TextView tv_open_cama = (TextView) view
				.findViewById(R.id.tv_open_cama);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_open_pic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// At 9 pictures both album and camera refuse. This matches PicAdapter, which drops
				// its add tile once there are more than 8 pictures.
				if (pictures.size() >= 9) {
					Toast.makeText(SendPosteVipActivity.this, "最多选择9张图片",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(SendPosteVipActivity.this,
							LocalAlbumActivity.class);
					startActivityForResult(intent, 2);
				}

			}
		});

		tv_open_cama.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				if (pictures.size() >= 9) {
					Toast.makeText(SendPosteVipActivity.this, "最多选择9张图片",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The loader creates the target file path and the camera writes there; case 1
					// of onActivityResult reads the path back through getCurrentPicPath.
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

	public void showSignPopup() {
		WindowManager manager = getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		// The popup is sized from the screen: on a 1080x1920 display it is 900x1476 pixels.
		int width = (int) (outMetrics.widthPixels / 1.2);
		int height = (int) (outMetrics.heightPixels / 1.3);
		View view = LayoutInflater.from(this).inflate(
				R.layout.popwin_vip_postsign, null);
		final PopupWindow popupWindow = new PopupWindow(view, width, height,
				true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set because PopupWindow relies on one to handle outside touches
		// and dismiss itself.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0, 0);
		LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window while the popup is open; onDismiss restores full opacity.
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
		GridView gv_sign = (GridView) view.findViewById(R.id.gv_sign);
		final SignAdapter adapter_sign = new SignAdapter(signItems);
		gv_sign.setAdapter(adapter_sign);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		final EditText edit_sign=(EditText)view.findViewById(R.id.edit_sign);
		tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Clears the tag row and the tag list together, then rebuilds both from the beans
				// whose choose flag is set.
				tagLayout.removeAllViews();
				tagNames.clear();
				for (SignItemBean bean : signItems) {
					if (bean.isChoose()) {
						addTagText.setVisibility(View.GONE);
						// customTag keeps the last non-empty custom text; it is not cleared when
						// the box is empty.
						if(ToastUtils2.isNotEmpty(edit_sign.getText().toString())){
							customTag=edit_sign.getText().toString();
						}
						
						TextView textView = new TextView(
								SendPosteVipActivity.this);
						textView.setBackgroundResource(R.drawable.biankuang_orange_middlel);
						textView.setTextColor(getResources().getColor(
								R.color.orange_total));
						// Only the "其他" tag is replaced by typed text; if the box is empty the
						// literal "其他" is used.
						if(bean.getTagName().equals("其他")){
							if(ToastUtils2.isNotEmpty(edit_sign.getText().toString())){
								textView.setText("#" + edit_sign.getText().toString() + "#");
								tagNames.add(edit_sign.getText().toString());
							}else{
								textView.setText("#" + bean.getTagName() + "#");
								tagNames.add(bean.getTagName());
							}
						}else{
							textView.setText("#" + bean.getTagName() + "#");
							tagNames.add(bean.getTagName());
						}
						
						textView.setPadding(12, 6, 12, 6);
						LinearLayout.LayoutParams lp_in = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						lp_in.setMargins(0, 0, 15, 0);
						tagLayout.addView(textView, lp_in);
					}
				}
				// If nothing is chosen, a grey "加个标签" placeholder fills the emptied row.
				boolean b = false;
				for (SignItemBean bean : signItems) {
					if (bean.isChoose()) {
						b = true;
					}
				}
				if (b == false) {
					TextView textView = new TextView(SendPosteVipActivity.this);
					textView.setText("加个标签");
					textView.setTextColor(Color.parseColor("#44000000"));
					tagLayout.addView(textView);
				}
			}
		});
		gv_sign.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Counts the current selections. A count above 2 means three are already chosen,
				// so a tap can only deselect; for example, tapping a fourth tag shows the limit
				// toast and changes nothing.
				int temp = 0;
				for (SignItemBean bean : signItems) {
					if (bean.isChoose()) {
						temp++;
					}
				}
				 Log.i("TEST", "pos-=-=>"+temp);
				if (temp > 2) {
					if (signItems.get(pos).isChoose()) {
						signItems.get(pos).setChoose(false);
					} else {
						ToastUtils2.showToast(SendPosteVipActivity.this, "最多选择三个标签");
						return;
					}
				} else {
					if (signItems.get(pos).isChoose()) {
						signItems.get(pos).setChoose(false);
					} else {
						signItems.get(pos).setChoose(true);
					}
				}
				// The custom-text box is visible only while the "其他" tag is chosen.
				for(int i=0;i<signItems.size();i++){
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

	public void showGoodsDialog() {
		// With an empty goods list (also before the goods reply arrives) only a toast is shown.
		if(goodsItems.size()<1){
			ToastUtils2.showToast(SendPosteVipActivity.this, "您还未购买商品");
		}else{
			View view = LayoutInflater.from(this).inflate(R.layout.popwin_vip_postgoods,
					null);
			WindowManager manager = getWindowManager();
			DisplayMetrics outMetrics = new DisplayMetrics();
			manager.getDefaultDisplay().getMetrics(outMetrics);
			// On a 1080x1920 display the dialog is 900x1280 pixels, centred.
			int width = (int) (outMetrics.widthPixels / 1.2);
			int height = (int) (outMetrics.heightPixels / 1.5);
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.show();
			Window win = alertDialog.getWindow();
			LayoutParams lp = win.getAttributes();
			win.setGravity(Gravity.CENTER);
			lp.width =width;
			lp.height =height;
			win.setAttributes(lp);
			win.setContentView(view);
			ListView lv_goods = (ListView) view.findViewById(R.id.lv_goods);
			PostGoodsAdapter postGoodsAdapter=new PostGoodsAdapter(SendPosteVipActivity.this, goodsItems);
			lv_goods.setAdapter(postGoodsAdapter);
			lv_goods.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Stores the list position and fills the preview from that item; parseQuery
					// later reads its item id.
					selectedGoodsIndex=position;
					goodsLayout.setVisibility(View.VISIBLE);
					Glide.with(SendPosteVipActivity.this).load(goodsItems.get(position).getItem_image())
					.error(R.drawable.moren_shequ).into(goodsImage);
					goodsNameText.setText(goodsItems.get(position).getTitle());
					goodsPriceText.setText("¥"+goodsItems.get(position).getPrice());
					alertDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Grid adapter for the chosen pictures. It shares the activity's list object, so changes to
	 * the activity's list show after notifyDataSetChanged.
	 */
	class PicAdapter extends BaseAdapter {
		List<LocalImageLoader.ImageItem> pictures;

		public PicAdapter(List<LocalImageLoader.ImageItem> pictures) {
			super();
			this.pictures = pictures;
		}

		@Override
		public int getCount() {
			// Adds one trailing add tile while there are 1 to 8 pictures. For example, 3 pictures
			// give 4 cells, 9 pictures give 9 cells with no add tile, and 0 pictures give no
			// cells.
			return pictures.size() > 8 ? pictures.size() : pictures.size() > 0 ? pictures
					.size() + 1 : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return pictures.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup arg2) {
			View inflate;
			// Any position other than pictures.size() is a picture cell; position pictures.size()
			// is the add tile, which opens the picture dialog.
			if (pos != pictures.size()) {
				 inflate = LayoutInflater.from(SendPosteVipActivity.this)
						.inflate(R.layout.adapter_sendpostvip, null);
				ImageView iv_pic = (ImageView) inflate
						.findViewById(R.id.iv_pic);
				ImageView iv_delete = (ImageView) inflate
						.findViewById(R.id.iv_delete);
				// The tag holds this cell's position so the delete listener knows which entry to
				// remove.
				iv_delete.setTag(pos);
				Glide.with(SendPosteVipActivity.this)
						.load(pictures.get(pos).getThumbnailUri())
						.error(R.drawable.moren_fang).into(iv_pic);
				iv_delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes the same index from pictures and uploadedUrls to keep them
						// aligned. notifyDataSetChanged rebuilds every cell, so the tags match the
						// shifted positions.
						int pos = Integer.parseInt(String.valueOf(v.getTag()));
						pictures.remove(pos);
						picAdapter.notifyDataSetChanged();
						LocalImageLoader.getInstance().setCurrentSize(pictures.size());
						uploadedUrls.remove(pos);
					}
				});
			} else {
				inflate = LayoutInflater.from(SendPosteVipActivity.this)
						.inflate(R.layout.adapter_sendpostvip2, null);
				ImageView imageView = (ImageView) inflate
						.findViewById(R.id.iv_pc);
				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showPicDialog();
					}
				});

			}
			return inflate;
		}

	}

	/**
	 * Grid adapter for the tag popup; chosen tags are drawn orange and the others black.
	 */
	class SignAdapter extends BaseAdapter {
		List<SignItemBean> signItems;

		public SignAdapter(List<SignItemBean> signItems) {
			super();
			this.signItems = signItems;
		}

		@Override
		public int getCount() {
			return signItems.size();
		}

		@Override
		public Object getItem(int arg0) {
			return signItems.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup arg2) {
			// Reuses a recycled cell when the grid supplies one, and restyles it fully each time
			// because the chosen state can differ.
			if (view == null) {
				view = LayoutInflater.from(SendPosteVipActivity.this).inflate(
						R.layout.adapter_vip_postsign, null);
			}
			TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
			tv_item.setText("#" + signItems.get(pos).getTagName() + "#");
			if (signItems.get(pos).isChoose()) {
				tv_item.setTextColor(getResources().getColor(
						R.color.orange_total));
				tv_item.setBackgroundResource(R.drawable.biankuang_orange_middlel);
			} else {
				tv_item.setTextColor(getResources().getColor(
						R.color.black_total));
				tv_item.setBackgroundResource(R.drawable.biankuang_black_middlel);
			}
			return view;
		}
	}

	/**
	 * Local file paths to upload, one per picture in the same order; submitPost sends each one as
	 * upload_file plus its index.
	 */
	List<String> uploadedUrls = new ArrayList<String>();
	/**
	 * Number passed to saveForUpload and incremented on each call. It is never reset while the
	 * activity lives, so each saved copy gets a distinct number.
	 */
	int savedCopies;
	/**
	 * Created during field initialisation on the main thread with the no-argument constructor, so
	 * handleMessage runs on the main thread; msg.obj carries the reply text.
	 */
	Handler handler44 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {

			case 17:
				Log.i("TEST", "发布帖子返回-=-=->" + result);
				PostsendTotalBean postsendTotalBean = GsonUtils.fromJson(result,
						PostsendTotalBean.class);
				// A network failure sends its error text, which parses to no bean.
				if (postsendTotalBean != null && postsendTotalBean.getResult().equals("success")) {
					
					// File.delete removes a directory only when it is empty.
					String foloder = HaoMengApplication.getInstance().getCacheDirPath(SendPosteVipActivity.this)+"/PostPicture/";
					File savedir = new File(foloder);
					if (savedir.exists()) {
						savedir.delete();
					}
					Intent intent=new Intent(SendPosteVipActivity.this, PostVipDetailActivity.class);
					if(postsendTotalBean.getScoreManage()!=null){
						 intent.putExtra("ScoreManage", postsendTotalBean.getScoreManage());
					}
					 String postid=postsendTotalBean.getData().getPostId();
					 String postType=postsendTotalBean.getData().getPostType();
					 // postId and postType are parsed into numbers, so a non-numeric value throws
					 // NumberFormatException here.
					 intent.putExtra("postId", Long.valueOf(postid));
					 intent.putExtra("postType", Integer.valueOf(postType));
					 startActivity(intent);
					progressDialog.dismiss();
					sendText.setEnabled(true);
					SendPosteVipActivity.this.finish();
				} else {
					 String error = postsendTotalBean == null ? null : postsendTotalBean.getCode();
					// Code 4012 starts a re-login whose success callback runs submitPost again,
					// which uploads the pictures again before posting.
					if (error!=null&&error.equals("4012")) {
						LoginManager loginManager=new LoginManager(SendPosteVipActivity.this);
						loginManager.setCallback(new SuccessListener() {
							
							@Override
							public void onSuccess() {
								Log.i("TEST", "触发回调重新获取token-=-=->");
								submitPost();
							}
						});
					} else {
						ToastUtils2.showToast(SendPosteVipActivity.this, postsendTotalBean == null
								? "当前服务器繁忙，请稍后再试" : postsendTotalBean.getError());
					}
					// Runs for both the re-login path and the error toast, so the button is usable
					// again while re-login is pending.
					progressDialog.dismiss();
					sendText.setEnabled(true);
				}
				break;
			case 18:
				Log.i("TEST", "标签列表返回-=-=->" + result);
				SignTotalBean signTotalBean = GsonUtils.fromJson(result,
						SignTotalBean.class);
				// The tag list is replaced only on success; otherwise the old list stays.
				if (signTotalBean.getResult().equals("success")) {
					signItems.clear();
					signItems.addAll(signTotalBean.getData());
				}
				progressDialog.dismiss();
				break;
			case 19:
				Log.i("TEST", "关联的商品列表返回-=-=->" + result);
				PostGoodsTotalBean postGoodsTotalBean = GsonUtils.fromJson(result,
						PostGoodsTotalBean.class);
				// The goods list is replaced only on success; otherwise the old list stays.
				if (postGoodsTotalBean.getResult().equals("success")) {
					goodsItems.clear();
					goodsItems.addAll(postGoodsTotalBean.getData());
				}
				progressDialog.dismiss();
				break;
			case 20:
				Log.i("TEST", "上传图片返回-=-=->" + result);
				PostsendPicTotalBean postsendPicTotalBean = GsonUtils.fromJson(result,
						PostsendPicTotalBean.class);
				if (postsendPicTotalBean == null || !postsendPicTotalBean.getResult().equals("success")) {
					ToastUtils2.showToast(SendPosteVipActivity.this,
							"当前服务器繁忙，请稍后再试");
					// After a failed upload no post request is made, so the button is re-enabled
					// here. After a successful one the post response (case 17) re-enables it.
					sendText.setEnabled(true);
					progressDialog.dismiss();
				} else {
					// The upload reply's data string becomes the sendImages field of the post
					// form.
					parseQuery(postsendPicTotalBean.getData());
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Disables the send button until a reply re-enables it or the screen closes. Any pictures are
	 * uploaded first (reply 20); otherwise the form goes out at once with an empty sendImages.
	 */
	public void submitPost() {
		progressDialog.show();
		sendText.setEnabled(false);
		
		Map<String, String> map = new HashMap<String, String>();
		
		if (uploadedUrls.size() > 0) {
			for (int i = 0; i < uploadedUrls.size(); i++) {
				// Example: two pictures give the keys upload_file0 and upload_file1, holding their
				// paths in list order.
				map.put("upload_file" + i, uploadedUrls.get(i));
				 Log.i("TEST", "sendurl-=-=->"+uploadedUrls.get(i));
			}
			String url = ApiEndpoints.baseUrl
					+ ApiEndpoints.uploadImagePath;
			Log.i("TEST", "url-=-=->"+url);
			HttpUploader.uploadImages(SendPosteVipActivity.this, map, url, handler44,20);
		}else{
			parseQuery("");
		}
		
	}
	
	/**
	 * Holds the custom "其他" text from the last confirm that had text.
	 */
	String customTag=null;
	/**
	 * Builds and sends the post form; the reply arrives as message 17. str_pic is the image data
	 * from the upload reply, or "" when there are no pictures.
	 */
	public void parseQuery(String str_pic){
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < tagNames.size(); i++) {
			// Each tag is followed by a comma, including the last: ["a", "b"] becomes "a,b,".
			stringBuilder.append(tagNames.get(i) + ",");
		}
		 String position = URLEncoder.encode(PrefUtils.getString(SendPosteVipActivity.this, "Login", "area"));
		 String content = URLEncoder.encode(contentEdit.getText().toString());
		 String title = URLEncoder.encode(titleEdit.getText().toString());
		 String proId="";
		 if(selectedGoodsIndex!=-1){
			 // Uses the item id at the selected index; that index is valid only while goodsItems
			 // still matches the list shown when the item was picked.
			 proId = goodsItems.get(selectedGoodsIndex).getItem_id();
		 }
		 String tagsName = null;
		try {
				tagsName = URLEncoder.encode(String.valueOf(stringBuilder), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 
		 Map<String, String> map = new HashMap<String, String>();
		 // Token read from preferences; a 4012 reply in case 17 leads to re-login and a resubmit.
		 map.put("access_token", PrefUtils.getAccessToken(SendPosteVipActivity.this));
		 map.put("postTitle", titleEdit.getText().toString());
		 map.put("postText", contentEdit.getText().toString());
		 map.put("sendImages", str_pic);
		 map.put("postPosition", PrefUtils.getString(SendPosteVipActivity.this, "Login", "area"));
		 map.put("tagsName", String.valueOf(stringBuilder));
		 map.put("proId", proId);
		 // topicId comes from the launching intent and may be null.
		 map.put("gambitId", topicId);
		 String url = ApiEndpoints.baseUrl + ApiEndpoints.sendPostWxPath;
		 Log.i("TEST", "formdata请求的url=-=-=->"+url);
		 // 日志中不输出 access_token
		 Map<String, String> logMap = new HashMap<String, String>(map);
		 logMap.remove("access_token");
		 Log.i("TEST", "发帖请求的参数=-=-=->"+logMap);
		 HttpUploader.postForm(SendPosteVipActivity.this, map, url, handler44, 17);
	}
	/**
	 * Sends the same post as a POST request whose fields are in the query string, with a JSON body
	 * also attached. Its reply uses code 17, so case 17 handles it just like the form post.
	 */
	public void sendPostJson(String str_pic) {
		
		JSONObject jsonObject = new JSONObject();

		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < tagNames.size(); i++) {
			stringBuilder.append(tagNames.get(i) + ",");
		}

		try {
			jsonObject.put("access_token", PrefUtils.getAccessToken(SendPosteVipActivity.this));
			jsonObject.put("sendImages", str_pic);
			jsonObject.put("postTitle", titleEdit.getText().toString());
			jsonObject.put("postText", contentEdit.getText().toString());
			// The JSON body takes the position label's text, while the URL takes the stored area
			// from preferences.
			jsonObject.put("postPosition", positionText.getText().toString());
			jsonObject.put("tagsId", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		 String position = URLEncoder.encode(PrefUtils.getString(SendPosteVipActivity.this, "Login", "area"));
		 String content = URLEncoder.encode(contentEdit.getText().toString());
		 String title = URLEncoder.encode(titleEdit.getText().toString());
		 String proId="";
		 if(selectedGoodsIndex!=-1){
			 proId = goodsItems.get(selectedGoodsIndex).getItem_id();
		 }
		 String tagsName = null;
		try {
				tagsName = URLEncoder.encode(String.valueOf(stringBuilder), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 
		
		
			// Title, content, position and tags are URL-encoded in this URL; str_pic, proId and
			// the token are appended as they are.
			String url = ApiEndpoints.baseUrl + ApiEndpoints.sendPostWxPath + "?postTitle="+title+"&postText="+content+"&access_token="
					+ PrefUtils.getAccessToken(SendPosteVipActivity.this) + "&sendImages="
					+str_pic+"&postPosition="+position+"&tagsName="+tagsName+"&proId="+proId;
				
			 // 1 = POST
			 RequestUtils.requestJsonWithLoginCheck(this, 1,
			 				url, jsonObject, requestQueue, handler44, 17);
	}

	/**
	 * Requests every tag, passing the token in the query; the reply arrives as message 18.
	 */
	public void loadSignTags() {
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		String url = ApiEndpoints.baseUrl + ApiEndpoints.allTagPath
				+ "?access_token=" + PrefUtils.getAccessToken(SendPosteVipActivity.this);
		RequestUtils.requestJsonWithLoginCheck(this, 1,
				url, jsonObject, requestQueue, handler44, 18);
	}
	
	/**
	 * Requests the goods list offered for attaching, passing the token in the query; the reply
	 * arrives as message 19.
	 */
	public void loadGoods(){
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		String url = ApiEndpoints.baseUrl + ApiEndpoints.sendPostShopPath
				+ "?access_token=" + PrefUtils.getAccessToken(SendPosteVipActivity.this);
		RequestUtils.requestJsonWithLoginCheck(this, 1,
				url, jsonObject, requestQueue, handler44, 19);
	}
}
