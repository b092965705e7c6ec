/*
 * Lets a user fill in, or view, the sign-up form for an activity. The intent supplies the field
 * definitions, registration id, activity id and a hasVote mode. In "-1" mode the rows named by the
 * definitions are shown empty for input. In "0" or "1" mode the submitted answers are fetched and
 * shown without a commit button. Submitting validates the visible fields and asks for
 * confirmation. Then parseQuery uploads the cropped photo, if any, and the upload callback passes
 * the returned image URL to submitRegistration, which posts the answers keyed by field id.
 */
package com.draravex.o2o.community.signup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.modelvip.ApplyInfoBean;
import com.draravex.o2o.modelvip.SignDetailItemBean;
import com.draravex.o2o.prefs.LocalImageLoader;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.widget.ClearEditText;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名信息详情
 */

public class SignUpInfoActivity extends BasePostActivity implements OnClickListener {
	/**
	 * Each field key has a label TextView, an input, a row layout and a divider line (phone, name,
	 * title, address, newField1). Rows stay hidden until a definition with that key arrives.
	 */
	private TextView mobileText, nameText, titleText, addressText, widgetText;
	private ClearEditText mobileEdit, nameEdit, titleEdit, addressEdit, widgetEdit;
	private RelativeLayout mobileLayout, nameLayout, titleLayout, addressLayout, widgetLayout;
	private TextView uploadText, commitText;
	private ImageView uploadImage;
	private View line1, line2, line3, line4, line5;

	/**
	 * cameraPath is where the camera writes the raw photo. outputPath is the crop destination.
	 * imagePath is set only after a crop succeeds, and it is the local file that gets uploaded.
	 */
	private String cameraPath, outputPath, imagePath;
	/**
	 * Selects the mode in initViews: "0" or "1" loads the saved answers read-only, "-1" shows an
	 * empty form. Any other value leaves every row hidden.
	 */
	private String hasVote;
	/**
	 * Scratch values shared by the loop in initViews and the loop in queryCallback. Each loop
	 * overwrites them on every item.
	 */
	private String currentKey, currentValue;
	private String regId, actId8;
	/**
	 * Field definitions from the intent. The same list decides which rows are shown, which inputs
	 * are checked on commit and which ids go into regValue.
	 */
	private List<ApplyInfoBean> applyInfos;
	/**
	 * Request codes that route onActivityResult: camera and album results both lead to a crop
	 * request, and only the crop result sets imagePath.
	 */
	final int cameraRequestCode = 1;
	final int albumRequestCode = 2;
	final int cropRequestCode = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_info);
		// Unchecked cast of the serialized extra. It is later iterated without a null check, so
		// callers must put a list under "applyInfo".
		applyInfos = (List<ApplyInfoBean>) getIntent().getSerializableExtra("applyInfo");
		regId = getIntent().getStringExtra("regId");
		actId8 = getIntent().getStringExtra("actId");
		hasVote = getIntent().getStringExtra("hasVote");

		Log.i("TEST", "regId=====" + regId);
		Log.i("TEST", "hasVote=====" + hasVote);
		
		initViews();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.titileTxt);
		title.setText("填写报名信息");
		View lineViewBottom = (View) findViewById(R.id.lineViewBottom);
		lineViewBottom.setVisibility(View.GONE);
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.backBtn);
		
		mobileText = (TextView) findViewById(R.id.txt_sign_mobile);
		nameText = (TextView) findViewById(R.id.txt_sign_name);
		titleText = (TextView) findViewById(R.id.txt_sign_title);
		addressText = (TextView) findViewById(R.id.txt_sign_address);
		widgetText = (TextView) findViewById(R.id.txt_sign_widget);

		mobileEdit = (ClearEditText) findViewById(R.id.et_sign_mobile);
		nameEdit = (ClearEditText) findViewById(R.id.et_sign_name);
		titleEdit = (ClearEditText) findViewById(R.id.et_sign_title);
		addressEdit = (ClearEditText) findViewById(R.id.et_sign_address);
		widgetEdit = (ClearEditText) findViewById(R.id.et_sign_widget);

		mobileLayout = (RelativeLayout) findViewById(R.id.lay_sign_mobile);
		nameLayout = (RelativeLayout) findViewById(R.id.lay_sign_name);
		titleLayout = (RelativeLayout) findViewById(R.id.lay_sign_title);
		addressLayout = (RelativeLayout) findViewById(R.id.lay_sign_address);
		widgetLayout = (RelativeLayout) findViewById(R.id.lay_sign_widget);

		uploadText = (TextView) findViewById(R.id.txt_sign_upload);
		uploadText.setOnClickListener(this);
		
		uploadImage = (ImageView) findViewById(R.id.img_sign_upload);
		uploadImage.setOnClickListener(this);
		
		commitText = (TextView) findViewById(R.id.txt_sign_commit);
		commitText.setOnClickListener(this);

		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		line3 = findViewById(R.id.line3);
		line4 = findViewById(R.id.line4);
		line5 = findViewById(R.id.line5);
		
		// hasVote must be present in the intent, because equals is called on it directly.
		if (hasVote.equals("0") || hasVote.equals("1")) {
			loadSignInfo();
			commitText.setVisibility(View.GONE);
		} else if (hasVote.equals("-1")) {
			for (int i = 0; i < applyInfos.size(); i++) {
				currentKey = applyInfos.get(i).getFiledKey();
				currentValue = applyInfos.get(i).getFiledValue();

				Log.i("TEST", "filedKey=====" + currentKey);

				String filedId = applyInfos.get(i).getFiledId();
				if (currentKey.equals("phone")) {
					mobileText.setText(currentValue);
					mobileLayout.setVisibility(View.VISIBLE);
					line1.setVisibility(View.VISIBLE);
				} else if (currentKey.equals("name")) {
					nameText.setText(currentValue);
					nameLayout.setVisibility(View.VISIBLE);
					line2.setVisibility(View.VISIBLE);
				} else if (currentKey.equals("title")) {
					titleText.setText(currentValue);
					titleLayout.setVisibility(View.VISIBLE);
					line3.setVisibility(View.VISIBLE);
				} else if (currentKey.equals("address")) {
					addressText.setText(currentValue);
					addressLayout.setVisibility(View.VISIBLE);
					line4.setVisibility(View.VISIBLE);
				} else if (currentKey.equals("registImg")) {
					// The image field has no label row. Only the upload prompt is made visible,
					// and tapping it opens the photo chooser.
					uploadText.setVisibility(View.VISIBLE);
				} else if (currentKey.equals("newField1")) {
					widgetText.setText(currentValue);
					widgetLayout.setVisibility(View.VISIBLE);
					line5.setVisibility(View.VISIBLE);
				}
			}
		}

		backBtn.setOnClickListener(this);

		//添加手机号码输入完成检验方法
		mobileEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					validatePhone() ;
				}
				
			}
		}) ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.txt_sign_upload:
			showPhotoDialog();
			break;
		case R.id.img_sign_upload:
			showPhotoDialog();
			break;
		case R.id.txt_sign_commit:
			// Checks run in applyInfos order, so the first missing field stops the commit with a
			// toast. Only keys present in the definitions are required. For example, a form
			// without "title" never looks at titleEdit.
			for (int i = 0; i < applyInfos.size(); i++) {
				if(applyInfos.get(i).getFiledKey().equals("phone")){
					if(TextUtils.isEmpty(mobileEdit.getText().toString())){
						ToastUtils2.show(SignUpInfoActivity.this, "请填写完整信息");
						return;	
					}else{
						// On a non-empty phone number the regex check runs again, because focus
						// may never have left the field.
						if(!validatePhone()){
							return ;
						}
					}
					
				}
				
				if(applyInfos.get(i).getFiledKey().equals("name")){
					if(TextUtils.isEmpty(nameEdit.getText().toString())){
						ToastUtils2.show(SignUpInfoActivity.this, "请填写完整信息");
						return;	
					}
					
				}
				if(applyInfos.get(i).getFiledKey().equals("title")){
					if(TextUtils.isEmpty(titleEdit.getText().toString())){
						ToastUtils2.show(SignUpInfoActivity.this, "请填写完整信息");
						return;	
					}
				}
				
				if(applyInfos.get(i).getFiledKey().equals("address")){
					if(TextUtils.isEmpty(addressEdit.getText().toString())){
						ToastUtils2.show(SignUpInfoActivity.this, "请填写完整信息");
						return;	
					}
				}
				
				if(applyInfos.get(i).getFiledKey().equals("newField1")){
					if(TextUtils.isEmpty(widgetEdit.getText().toString())){
						ToastUtils2.show(SignUpInfoActivity.this, "请填写完整信息");
						return;	
					}
					
				}
				
				if(applyInfos.get(i).getFiledKey().equals("registImg")){
					// imagePath is empty until a crop has finished, so picking a photo and then
					// cancelling the crop still counts as no photo.
					if(TextUtils.isEmpty(imagePath)){
						ToastUtils2.show(SignUpInfoActivity.this, "请上传照片信息");
						return;	
					}
					
				}
				
			}
			
			// Nothing is sent until the user confirms. The message warns that a submitted sign-up
			// cannot be changed.
			AlertDialog.Builder normalDialog = new AlertDialog.Builder(SignUpInfoActivity.this);
			normalDialog.setTitle("提示");
			normalDialog.setMessage("报名信息一旦提交将无法修改\n确定提交报名吗");
			normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					parseQuery(imagePath);
				}
			});
			normalDialog.setNegativeButton("取消", null);
			normalDialog.show();

			break;

		default:
			break;
		}
	}

	private void openAlbum() {
		// ACTION_PICK on the external image store. The chosen image's Uri comes back in
		// data.getData() under albumRequestCode.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, albumRequestCode);
	}

	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// When no app handles image capture, the call does nothing and cameraPath keeps its old
		// value.
		if (intent.resolveActivity(getPackageManager()) != null) {
			String path = LocalImageLoader.getInstance().createPostPictureFile();
			File file = new File(path);
			// Stored in a field because the camera result carries no path when EXTRA_OUTPUT is
			// used. The crop step reads the photo back from here.
			cameraPath = path;
			Uri uri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, cameraRequestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case cameraRequestCode:
			if (resultCode == Activity.RESULT_OK) {
				// A fresh crop target is created for each pick, and outputPath remembers it until
				// the crop result arrives.
				String path = LocalImageLoader.getInstance().createPostPicture2File();
				File file = new File(path);
				outputPath = path;

				Log.i("TEST", "uri_pic=-=->" + cameraPath);

				File file_put = new File(cameraPath);

				Log.i("TEST", "Uri.fromFile(file_put)=-=->" + Uri.fromFile(file_put));

				Intent intentPhoto = new Intent("com.android.camera.action.CROP");
				intentPhoto.setDataAndType(Uri.fromFile(file_put), "image/*");
				intentPhoto.putExtra("crop", "true");
				// A 10:9 crop box. With return-data false, the cropper writes to EXTRA_OUTPUT and
				// does not return a bitmap in the intent.
				intentPhoto.putExtra("aspectX", 10);
				intentPhoto.putExtra("aspectY", 9);
				intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				intentPhoto.putExtra("scale", true);
				intentPhoto.putExtra("return-data", false);
				startActivityForResult(intentPhoto, cropRequestCode);

			}
			break;
		case albumRequestCode:
			if (resultCode == Activity.RESULT_OK) {
				String path = LocalImageLoader.getInstance().createPostPicture2File();
				File file = new File(path);
				outputPath = path;

				// The album result must carry data. Its Uri becomes the crop source in place of a
				// camera file.
				Uri uri_pic = data.getData();

				Log.i("TEST", "Uri-=->" + uri_pic);

				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.putExtra("crop", "true");
				intent.setDataAndType(uri_pic, "image/*");
				intent.putExtra("aspectX", 10);
				intent.putExtra("aspectY", 9);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				intent.putExtra("scale", true);
				intent.putExtra("return-data", false);
				startActivityForResult(intent, cropRequestCode);

			}
			break;
		case cropRequestCode:
			// Only a successful crop replaces imagePath and the preview. A cancelled crop keeps
			// any earlier photo.
			if (resultCode == Activity.RESULT_OK) {
				uploadText.setVisibility(View.GONE);
				uploadImage.setVisibility(View.VISIBLE);

				Log.i("TEST", "uri_pic2--=>" + outputPath);
				imagePath = outputPath;
				Glide.with(this).load(outputPath).error(R.drawable.image_default).into(uploadImage);
			}
			break;
		default:
			break;
		}
	}

	// 选择图片:
	public void showPhotoDialog() {
		LayoutInflater flater = LayoutInflater.from(this);
		View view = flater.inflate(R.layout.popwin_vip_pic, null);
		// The window is set up after show(), so the custom layout replaces the content the
		// AlertDialog installs when it is created.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();

		LayoutParams lp = win.getAttributes();
		// 此处可以设置dialog显示的位置
		win.setGravity(Gravity.BOTTOM);
		// 设置横向全屏
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;

		// 设置生效
		win.setAttributes(lp);
		win.setContentView(view);

		TextView tv_open_pic = (TextView) view.findViewById(R.id.tv_open_pic);
		TextView tv_open_cama = (TextView) view.findViewById(R.id.tv_open_cama);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		// Each option closes the chooser before it starts the next activity.
		tv_open_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				openAlbum();
			}
		});
		tv_open_cama.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				openCamera();

			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();

			}
		});

	}

	private boolean validatePhone(){
		boolean ret=false ;
		// 正则表达式：验证手机号
		String telRegex = "[1][3578]\\d{9}";
		if (!mobileEdit.getText().toString().trim().matches(telRegex)) {
			mobileEdit.setText("");
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		}else{
			ret=true ;
		}
		
		return ret ;
	}
	
	/**
	 * Fills the read-only view. Each returned item gives the label (filedValue) and the user's
	 * saved answer (userValue) for its key.
	 */
	public ApiCallback queryCallback = new ApiCallback<SignDetailItemBean>(SignUpInfoActivity.this, SignDetailItemBean.class, new ResultCallback() {
		@Override
		public void onSuccess(Object data, String apiResult) {
			Log.i("TEST", "onSuccess");
			SignDetailItemBean response = (SignDetailItemBean) data;
			List<ApplyInfoBean> ApplyInfoBeans = response.getApplyInfo();
			for (int i = 0; i < ApplyInfoBeans.size(); i++) {
				currentKey = ApplyInfoBeans.get(i).getFiledKey();
				currentValue = ApplyInfoBeans.get(i).getFiledValue();
				String userValue = ApplyInfoBeans.get(i).getUserValue();

				Log.i("TEST", "filedKey=====" + currentKey);

				String filedId = ApplyInfoBeans.get(i).getFiledId();
				if (currentKey.equals("phone")) {
					mobileText.setText(currentValue);
					mobileEdit.setText(userValue);
					mobileLayout.setVisibility(View.VISIBLE);
					line1.setVisibility(View.VISIBLE);
				} else if (currentKey.equals("name")) {
					nameText.setText(currentValue);
					nameEdit.setText(userValue);
					nameLayout.setVisibility(View.VISIBLE);
					line2.setVisibility(View.VISIBLE);
				} else if (currentKey.equals("title")) {
					titleEdit.setText(userValue);
					titleText.setText(currentValue);
					titleLayout.setVisibility(View.VISIBLE);
					line3.setVisibility(View.VISIBLE);
				} else if (currentKey.equals("address")) {
					addressEdit.setText(userValue);
					addressText.setText(currentValue);
					addressLayout.setVisibility(View.VISIBLE);
					line4.setVisibility(View.VISIBLE);
				} else if (currentKey.equals("registImg")) {
					// A stored image URL is loaded only when non-empty. The image view replaces
					// the upload prompt either way.
					if(!userValue.equals("")){
						Glide.with(SignUpInfoActivity.this).load(userValue).error(R.drawable.moren_shequ).into(uploadImage);
					}
					uploadText.setVisibility(View.GONE);
					uploadImage.setVisibility(View.VISIBLE);
				} else if (currentKey.equals("newField1")) {
					widgetEdit.setText(userValue);
					widgetText.setText(currentValue);
					widgetLayout.setVisibility(View.VISIBLE);
					line5.setVisibility(View.VISIBLE);
				}
			}
			// progressDialog comes from BasePostActivity. It is dismissed only on success here.
			progressDialog.dismiss();
		}

		@Override
		public void onError(String errorCode, String errorMessage) {
			Log.i("TEST", "onFailed");
		}

		@Override
		public void onUnauthorized() {
			Log.i("TEST", "syntony");
		}
	});

	/**
	 * The upload result is handled in onError. Code "0001" carries a JSON body whose "data" is the
	 * uploaded image URL. Any other code is shown to the user as a toast.
	 */
	public ApiCallback uploadCallback = new ApiCallback<SignDetailItemBean>(SignUpInfoActivity.this, SignDetailItemBean.class, new ResultCallback() {
		@Override
		public void onSuccess(Object data, String apiResult) {
		}

		@Override
		public void onError(String errorCode, String errorMessage) {
			Log.i("TEST", "onFailed");
			progressDialog.dismiss();
			if(!errorCode.equals("0001")){
				ToastUtils2.show(SignUpInfoActivity.this, errorMessage);
			}else{
				String imgUrl = "";
				try {
					JSONObject jsonObject = new JSONObject(errorMessage);
					imgUrl = jsonObject.optString("data");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// When the body has no "data" the flow stops here, with the progress dialog
				// already closed.
				if(!TextUtils.isEmpty(imgUrl)){
					submitRegistration(imgUrl);
				}
			}
		}

		@Override
		public void onUnauthorized() {
			Log.i("TEST", "syntony");
			// A callback is registered that, once LoginManager reports success, runs parseQuery
			// again with the same photo, so the upload restarts from the beginning.
			LoginManager mLoginManager = new LoginManager(SignUpInfoActivity.this);
			mLoginManager.setCallback(new SuccessListener() {

				@Override
				public void onSuccess() {
					Log.i("TEST", "触发回调重新获取token-=-=->");
					parseQuery(imagePath);
				}
			});
		}
	});
	
	/**
	 * As with the upload, the outcome arrives through onError. With "0001", the JSON "result" must
	 * equal "success" to close the screen. Otherwise its "error" text is shown. Other codes only
	 * close the progress dialog.
	 */
	public ApiCallback commitCallback = new ApiCallback<SignDetailItemBean>(SignUpInfoActivity.this, SignDetailItemBean.class, new ResultCallback() {
		@Override
		public void onSuccess(Object data, String apiResult) {
		}

		@Override
		public void onError(String errorCode, String errorMessage) {
			Log.i("TEST", "onFailed");
			progressDialog.dismiss();
			if(errorCode.equals("0001")){
				try {
					JSONObject jsonObject = new JSONObject(errorMessage);
					String result = jsonObject.optString("result");
					String error = jsonObject.optString("error");
					if(!result.equals("success")){
						ToastUtils2.show(SignUpInfoActivity.this, error);
					}else{
						ToastUtils2.show(SignUpInfoActivity.this, "报名成功");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}

		@Override
		public void onUnauthorized() {
			Log.i("TEST", "syntony");
			progressDialog.dismiss();
			// After the login callback succeeds, parseQuery reruns the whole flow. The photo is
			// uploaded again before the form is resubmitted.
			LoginManager mLoginManager = new LoginManager(SignUpInfoActivity.this);
			mLoginManager.setCallback(new SuccessListener() {

				@Override
				public void onSuccess() {
					parseQuery(imagePath);
				}
			});
		}
	});
	
	/**
	 * 加载报名信息
	 */
	private void loadSignInfo() {
		// Epoch seconds, computed by integer division of milliseconds. For example, 1234567 ms
		// gives "1234".
		String timestamp = Long.toString((new Date()).getTime() / 1000);
		// regId is sent both in the query string and in the parameter map.
		String requestPath = ApiEndpoints.baseUrl + ApiEndpoints.registrationApplyInfoPath + "?regId=" + regId + "&timestamp=" + timestamp;
		String authToken = PrefUtils.getAuthToken(this);
		Map reqParamMap = new HashMap();
		reqParamMap.put("regId", regId);
		HttpClient2.getInstance().get(authToken, reqParamMap, requestPath, queryCallback);
	}

	/**
	 * 上传报名图片，无图片时直接提交报名信息
	 */
	private void parseQuery(String file_url) {
		progressDialog.show();
		// With no photo the upload is skipped, and the form is posted with an empty image value.
		if(TextUtils.isEmpty(file_url)){
			submitRegistration(file_url);
		}else{
			String timestamp = Long.toString((new Date()).getTime() / 1000);
			String requestPath = ApiEndpoints.baseUrl + ApiEndpoints.activityUploadImagePath;
			String authToken = PrefUtils.getAuthToken(this);
			Map reqParamMap = new HashMap();
			Map fileParamMap = new HashMap();
			// The local file path is passed under "upload_file". The request carries no other
			// parameters.
			fileParamMap.put("upload_file", file_url);
			HttpClient2.getInstance().upload(authToken, reqParamMap, fileParamMap, requestPath, uploadCallback);
		}
		
	}

	/**
	 * 提交报名信息
	 */
	private void submitRegistration(String url) {
		JSONObject regValueJSONObject = new JSONObject();
		// regValue maps each definition's field id to the current input for its key. For example,
		// phone with id "12" and name with id "13" give {"12":"13812345678","13":"Li"}. Keys
		// outside the six handled ones are left out.
		for (int i = 0; i < applyInfos.size(); i++) {

			try {
				if (applyInfos.get(i).getFiledKey().equals("phone")) {
					regValueJSONObject.put(applyInfos.get(i).getFiledId(), mobileEdit.getText().toString());
				}
				if (applyInfos.get(i).getFiledKey().equals("name")) {
					regValueJSONObject.put(applyInfos.get(i).getFiledId(), nameEdit.getText().toString());
				}
				if (applyInfos.get(i).getFiledKey().equals("title")) {
					regValueJSONObject.put(applyInfos.get(i).getFiledId(), titleEdit.getText().toString());
				}
				if (applyInfos.get(i).getFiledKey().equals("address")) {
					regValueJSONObject.put(applyInfos.get(i).getFiledId(), addressEdit.getText().toString());
				}
				if (applyInfos.get(i).getFiledKey().equals("newField1")) {
					regValueJSONObject.put(applyInfos.get(i).getFiledId(), widgetEdit.getText().toString());
				}
				if (applyInfos.get(i).getFiledKey().equals("registImg")) {
					// A null url becomes "", so the image field is always present in regValue when
					// the form defines it.
					if (TextUtils.isEmpty(url)) {
						url = "";
					}
					regValueJSONObject.put(applyInfos.get(i).getFiledId(), url);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		
		
		
		// shopId is read from the "Login" preferences.
		String shopId = PrefUtils.getString(SignUpInfoActivity.this, "Login", "shopId");
		String timestamp = Long.toString((new Date()).getTime() / 1000);
		
		String requestPath = ApiEndpoints.baseUrl + ApiEndpoints.registerPath ;
		String authToken = PrefUtils.getAuthToken(this);

		Map reqParamMap = new HashMap();
		reqParamMap.put("regId", regId);
		// regValue is sent as a JSON string inside an ordinary form parameter, alongside regId,
		// shopId and actId.
		reqParamMap.put("regValue", regValueJSONObject.toString());
		reqParamMap.put("shopId", shopId) ;
		reqParamMap.put("actId", actId8) ;
		HttpClient2.getInstance().post(authToken, reqParamMap, requestPath, commitCallback);
	}

}
