/*
 * Lets a user view and edit a profile: head photo, name, a child status kept in hasChild, and a
 * list of babies. onCreate fetches the profile into loadInfoRequest, which fills the views and the
 * static babies list behind babyAdapter. A baby is added or edited in two steps: showAddBabyDialog
 * stores nickname and gender in static fields, then the birth DateTimePicker's confirm handler
 * combines them with currentDateView into a BabyInfo in babies. A photo goes from camera or album
 * through the system crop into photoPath2, and submitInfo posts everything, closing the screen on
 * success.
 */
package com.draravex.o2o.personalcenter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.modelvip.BabyInfo;
import com.draravex.o2o.modelvip.PersonalInfoBean;
import com.draravex.o2o.modelvip.SignDetailItemBean;
import com.draravex.o2o.modelvip.UserBean;
import com.draravex.o2o.personalcenter.adapter.BabyInfoAdapter;
import com.draravex.o2o.prefs.LocalImageLoader;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.DateUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.widget.ClearEditText;
import com.draravex.o2o.widget.DatePickerView;
import com.draravex.o2o.widget.DividerItemDecoration;
import com.draravex.o2o.widget.FullLinearLayout;
import com.draravex.o2o.widget.TimeScrollTypes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PersonInfoActivity extends BasePostActivity implements View.OnClickListener{

    private RelativeLayout placeholderLayout;
    /**
     * Path of the last successfully cropped head image, empty until a crop returns RESULT_OK.
     * While it is empty submitInfo sends a plain post; otherwise it uses the upload call with this
     * path as the photo file.
     */
    private String photoPath2="";
    private ImageView headerImage;
    private ImageView headerMoreImage;
    private ClearEditText nameInput;
    private RadioButton willBabyRadio,gravidityRadio,hadBabyRadio;
    private LinearLayout hadBabyLayout;
    private RelativeLayout dateLayout;
    /**
     * Static so the static nested DateTimePicker can read it. It shows the birth date last picked,
     * and the birth picker's confirm handler turns its text into each new baby's birth field.
     */
    public static TextView currentDateView;
    private TextView dateText;
    private TextView saveText;
    /**
     * File the camera app is told to write to. openCamera sets it and onActivityResult reads it as
     * the source image for the crop.
     */
    private String cameraPath;
    /**
     * Picker for the date shown in dateText. It opens from the date row and when the pregnancy
     * option is chosen.
     */
    private DateTimePicker dateTimePicker;
    private RecyclerView babyRecyclerView;
    /**
     * Request codes. onActivityResult uses them as case labels, which compiles because they are
     * final ints with constant initializers.
     */
    final int requestCamera = 1;
    final int requestAlbum = 2;
    final int requestCrop = 3;
    /**
     * Where the pending crop writes. It is copied to photoPath2 only when the crop returns
     * RESULT_OK, so a cancelled crop keeps the previous photo.
     */
    private String croppedPicPath = "";
    /**
     * Birth-date picker. The shared confirm handler compares against this instance, so only this
     * picker appends to babies.
     */
    private DateTimePicker birthDatePicker;
    /**
     * Handoff from the add-baby dialog to the picker's confirm handler. The dialog's OK stores it
     * before the user can confirm the picker.
     */
    public static String babyNickname;
    /**
     * Holds prince, princess or the empty string. showAddBabyDialog overwrites it from its radio
     * buttons each time it opens, and the confirm handler copies it into the baby.
     */
    public static String babyGender="princess";//判断是否为男孩
    /**
     * Server id of the row last tapped, or null for a row without one. When it is null, deleteBaby
     * removes the row locally without a request.
     */
    private String selectedBabyId;
    /**
     * Birth date last written by the confirm handler, after DateUtils reformats the
     * currentDateView text with the yyyy-MM-dd pattern.
     */
    public static String babyBirth;
    /**
     * Static list that babyAdapter displays and submitInfo serializes. loadInfoRequest clears and
     * refills it, so rows left by an earlier instance of this screen are replaced when a load
     * succeeds.
     */
    private static List<BabyInfo> babies=new ArrayList<>();
    private static List<BabyInfo> babyBackup=new ArrayList<>();

    /**
     * Entry last written by the confirm handler: either a fresh BabyInfo or the removed row that
     * is being edited.
     */
    private static BabyInfo pendingBaby;

    /**
     * Created anew on each successful load. Every change to babies in this class is followed by
     * notifyDataSetChanged on it.
     */
    private static BabyInfoAdapter babyAdapter;
    /**
     * Row to remove once the delete request succeeds. deleteBaby stores it because the callback
     * receives only the response.
     */
    private int deletePosition;
    /** The row an edit replaces once its date picker is confirmed; -1 when adding. */
    private int editPosition = -1;

    /**
     * Rebuilt from babies by each submitInfo call.
     */
    private JSONArray babyJsonArray;
    private String hasChild;//是否有孩子，-1没有选择状态；0表示备孕状态；1表示怀孕状态；2表示已有宝宝状态

    public ApiCallback signDetailRequest = new ApiCallback<>(this, SignDetailItemBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object response, String msg) {

        }

        @Override
        public void onError(String error_code, String msg) {
            Log.i("TEST", "onFailed");
            progressDialog.dismiss();
            // Any code other than 0001 shows the server message as a toast. With 0001, msg is read
            // as a JSON object and its data field taken; a malformed msg is caught and leaves path
            // empty.
            if (!error_code.equals("0001")) {
                ToastUtils2.showToast(PersonInfoActivity.this, msg);
            } else {
                String path = "";
                try {
                    path = new JSONObject(msg).optString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(path)) {
                }
            }
        }

        @Override
        public void onUnauthorized() {
            Log.i("TEST", "syntony");
            //重新获取token
            LoginManager refreshToken = new LoginManager(PersonInfoActivity.this);
            refreshToken.setCallback(new SuccessListener() {
                @Override
                public void onSuccess() {
                    Log.i("TEST", "触发回调重新获取token-=-=->");
                }
            });
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_onfo);
        // Views are bound before the load request and the pickers are built, because both write
        // into them. The two picker setups also put today's date into currentDateView and
        // dateText, and the pickers later open on that text.
        initViews();
        loadPersonalInfo();
        initCurrentDatePicker();
        initDatePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加载个人信息
     */
    private void loadPersonalInfo() {
        // The URL is the base plus the profile path. The token goes to HttpClient2 separately, and
        // the body carries only a seconds-based timestamp.
        String url = ApiEndpoints.authToken + ApiEndpoints.personalInfoPath;
        String token=PrefUtils.getToken(this);
        //post方式

        Map<String,String> map = new HashMap<>();

        // Integer division turns milliseconds into whole seconds, e.g. 1000000000123 ms becomes
        // 1000000000.
        String timestamp = Long.toString(new Date().getTime() / 1000);
        map.put("timestamp", timestamp);

        HttpClient2.getInstance().post(token, map, url, loadInfoRequest);
    }

    /**
     * Callback for the profile load. ApiCallback is given PersonalInfoBean.class, and onSuccess
     * casts the response to that type.
     */
    ApiCallback loadInfoRequest = new ApiCallback<>(this, PersonalInfoBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object response, String msg) {
            Log.i("TEST", "onSuccess");

            final PersonalInfoBean bean=(PersonalInfoBean)response;
            UserBean user = bean.getUser();
            // Loads the photo URL into the header cropped to a circle. If the load fails, the
            // default circle drawable is shown instead.
            Glide.with(PersonInfoActivity.this).load(user.getPhoto()).transform(new BitmapTransformation[]{new CircleTransform(PersonInfoActivity.this)}).error(R.drawable.moren_shequ_circle).into(headerImage);
            nameInput.setText(user.getName());

            // hasChild decides which radio is checked: -1 leaves all unchecked, while 0, 1 and 2
            // check the matching option. Only 2 also reveals the baby list. The value is sent by
            // submitInfo unless a radio tap changes it first.
            hasChild =bean.getUser().getHas_child();
            if (!hasChild.equals("-1")){
                if (hasChild.equals("0")){
                    willBabyRadio.setChecked(true);
                }else if (hasChild.equals("1")){
                    gravidityRadio.setChecked(true);
                }else if (hasChild.equals("2")){
                    hadBabyRadio.setChecked(true);
                    hadBabyLayout.setVisibility(View.VISIBLE);
                }
            }


            // Clears and refills the shared list before the adapter is created, so both the
            // adapter and submitInfo see exactly the server's babies.
            babies.clear();
            babies.addAll(bean.getBaby());
            // The adapter receives the currentDateView text as it is at this moment. Strings are
            // immutable, so later changes to the view do not reach the adapter through this
            // argument.
            babyAdapter=new BabyInfoAdapter(PersonInfoActivity.this,babies,currentDateView.getText().toString());
            babyRecyclerView.setAdapter(babyAdapter);
            babyAdapter.setOnItemClickListener(new BabyInfoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    showBabyOptions(position);
                    // This runs right after the options dialog opens, so selectedBabyId is set
                    // before the user can tap delete or edit in it. It is looked up in the shown
                    // list by position.
                    selectedBabyId=babies.get(position).getBaby_id();

                }
            });

        }

        @Override
        public void onError(String error_code, String msg) {
            // Only the progress dialog from the base activity is dismissed, so the form keeps
            // whatever the views held before and babies is left unchanged.
            progressDialog.dismiss();
        }

        @Override
        public void onUnauthorized() {

        }
    });

    ApiCallback saveInfoRequest = new ApiCallback<>(this, PersonalInfoBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object response, String msg) {
            Log.i("TEST", "onSuccess");
            PersonalInfoBean bean=(PersonalInfoBean)response;
            // Stores the returned profile through PrefUtils before finish closes the screen.
            PrefUtils.saveUserInfo(PersonInfoActivity.this, bean);
            babyAdapter.notifyDataSetChanged();
            finish();
        }

        @Override
        public void onError(String error_code, String msg) {
            progressDialog.dismiss();
        }

        @Override
        public void onUnauthorized() {

        }
    });

    private void initViews() {
        RelativeLayout rl_back=(RelativeLayout) findViewById(R.id.rl_back);
        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("我的信息");
        RelativeLayout rl_upload_header=(RelativeLayout)findViewById(R.id.rl_upload_header);
        headerImage=(ImageView)findViewById(R.id.img_header);
        headerMoreImage=(ImageView)findViewById(R.id.img_header_more);
        nameInput=(ClearEditText)findViewById(R.id.edit_name);
        TextView txt_add_baby=(TextView)findViewById(R.id.txt_add_baby);
        currentDateView=(TextView)findViewById(R.id.currentDate);
        willBabyRadio=(RadioButton)findViewById(R.id.rb_will_baby);
        gravidityRadio=(RadioButton)findViewById(R.id.rb_gravidity);
        hadBabyRadio=(RadioButton)findViewById(R.id.rb_had_baby);
        dateLayout=(RelativeLayout)findViewById(R.id.rl_date);
        dateText=(TextView)findViewById(R.id.txt_date);
        saveText=(TextView)findViewById(R.id.txt_save);
        hadBabyLayout=(LinearLayout)findViewById(R.id.lay_had_baby);

        babyRecyclerView=(RecyclerView)findViewById(R.id.rv_baby);
        // Vertical FullLinearLayout as the layout manager. Fixed size tells RecyclerView that item
        // changes do not alter its own size.
        babyRecyclerView.setLayoutManager(new FullLinearLayout(this, LinearLayoutManager.VERTICAL));
        babyRecyclerView.addItemDecoration(new DividerItemDecoration(getApplication(), 1));
        babyRecyclerView.setHasFixedSize(true);

        // Every view registered here is handled in onClick, keyed by view id.
        rl_upload_header.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        txt_add_baby.setOnClickListener(this);
        willBabyRadio.setOnClickListener(this);
        gravidityRadio.setOnClickListener(this);
        hadBabyRadio.setOnClickListener(this);

        saveText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each child-status radio sets hasChild and the visible sections. 0 hides both the date
        // row and the baby list, 1 shows the date row and opens its picker, and 2 shows the baby
        // list.
        switch (v.getId()) {
            case R.id.rb_will_baby:
                dateLayout.setVisibility(View.GONE);
                hadBabyLayout.setVisibility(View.GONE);
                hasChild ="0";
                babyGender="";//如果是备孕和怀孕状态就让性别为空
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_date:
                // The picker opens on the date currently shown in dateText.
                dateTimePicker.show2(dateText.getText().toString());
                break;
            case R.id.rb_had_baby:
                hadBabyLayout.setVisibility(View.VISIBLE);
                dateLayout.setVisibility(View.GONE);
                hasChild ="2";
                break;
            case R.id.txt_add_baby:
                // The nickname and gender come from this dialog. The birth date and the list entry
                // come from the picker opened in onConfirm. A new baby has no id yet.
                selectedBabyId = null;
                editPosition = -1;
                showAddBabyDialog(this, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        birthDatePicker.show2(currentDateView.getText().toString());
                    }
                });
                break;
            case R.id.rb_gravidity:
                hadBabyLayout.setVisibility(View.GONE);
                dateTimePicker.show2(dateText.getText().toString());
                dateLayout.setVisibility(View.VISIBLE);
                hasChild ="1";
                babyGender="";//如果是备孕和怀孕状态就让性别为空
                break;
            case R.id.txt_save:
                submitInfo();
                break;
            case R.id.rl_upload_header:
                showPhotoChooser();
            default:
                break;
        }
    }
    //提交个人信息
    private void submitInfo() {
        JSONObject jsonObj=new JSONObject();

        String url = ApiEndpoints.authToken + ApiEndpoints.saveInfoPath;
        String token=PrefUtils.getToken(this);
        //post方式

        Map<String,String> map = new HashMap<>();

        String timestamp = Long.toString(new Date().getTime() / 1000);
        BabyInfo info=new BabyInfo();
        babyJsonArray = new JSONArray();
        try {
            // Each baby becomes an object with nickname, gender, birth and baby_id, in list order.
            // An edited baby has been moved to the end, so it is sent last.
            for (BabyInfo baby : babies) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("nickname", baby.getNickname());
                jsonObject.put("gender",baby.getGender());
                jsonObject.put("birth",baby.getBirth());
                // With org.json, putting a null value removes the key. So baby_id is left out for a
                // new baby, and so is any other field that is still null.
                jsonObject.put("baby_id",baby.getBaby_id());
                babyJsonArray.put(jsonObject);
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("timestamp", timestamp);
        // The name is trimmed, and an empty field is still sent as an empty string.
        String name = nameInput.getText().toString().trim();
        map.put("name",name);

        // has_child is the string set by the load or by the last radio tap.
        map.put("has_child", hasChild);
        map.put("baby", babyJsonArray.toString());
        Map<String,String> map_file=new HashMap<>();
        // With no cropped photo, the plain post is used and map_file is not passed to it.
        // Otherwise the upload sends the cropped file's path under the photo key.
        if (photoPath2.equals("")){
            map_file.put("photo","");
            HttpClient2.getInstance().post(token, map, url, saveInfoRequest);
        }else{
            map_file.put("photo",photoPath2);
            HttpClient2.getInstance().upload(token, map, map_file, url, saveInfoRequest);
        }
        Log.i("TEST","-11111=-=-=-=-=>"+photoPath2);

    }

    //调用另一个popwin,显示删除，编辑，与删除的弹窗
    public void showBabyOptions(final int position){
        WindowManager manager = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        View view = LayoutInflater.from(PersonInfoActivity.this).inflate(R.layout.popwin_baby, null);

        // The dialog is shown before its window is sized and given content. It then spans the
        // screen width at the bottom, at the height of its content.
        final AlertDialog alertDialog = new AlertDialog.Builder(PersonInfoActivity.this).create();
        alertDialog.show();
        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        win.setContentView(view);
        TextView tv_edit=(TextView)view.findViewById(R.id.tv_edit);
        TextView tv_delete=(TextView)view.findViewById(R.id.tv_delete);
        TextView tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);


        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the nickname and gender dialog for the tapped row. The dialog does not
                // prefill the row's current values.
                alertDialog.dismiss();
                showAddBabyDialog(PersonInfoActivity.this, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // editPosition is set just after the picker opens. That is early enough,
                        // because the picker's confirm handler runs only on a later tap.
                        birthDatePicker.show2(currentDateView.getText().toString());
                        // Edit runs as remove plus add. The confirm handler of the picker removes
                        // the row and appends the edited entry at the end of the list, so the entry
                        // changes position.
                        editPosition = position;
                    }
                });
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
		        // Delete works from the row position and from selectedBabyId, which the item click
		        // set right after opening this dialog.
		        deleteBaby(position);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });


    }
    //删除宝宝
    private void deleteBaby(int position) {
        // A row without a server id exists only in the local list, so it is removed without a
        // request.
        if (selectedBabyId == null) {
            babies.remove(position);
            babyAdapter.notifyDataSetChanged();
            return;
        }
        String url = ApiEndpoints.authToken + ApiEndpoints.babyDeletePath;
        String token=PrefUtils.getToken(this);
        //post方式
        Map<String,String> map = new HashMap<>();
        String timestamp = Long.toString(new Date().getTime() / 1000);
        map.put("timestamp", timestamp);
        // The request names the baby by its id. The row is removed only after the server answers
        // with success.
        map.put("baby_id", selectedBabyId);
        HttpClient2.getInstance().post(token, map, url, deleteBabyRequest);
        this.deletePosition=position;
    }

    ApiCallback deleteBabyRequest = new ApiCallback<>(this, PersonalInfoBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object response, String msg) {
            Log.i("TEST", "onSuccess");
	        Toast.makeText( PersonInfoActivity.this,"删除宝宝信息成功",Toast.LENGTH_SHORT).show();

            // Removes the row by the index saved in deleteBaby, not by looking up baby_id.
            babies.remove(deletePosition);
            babyAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(String error_code, String msg) {
            progressDialog.dismiss();
        }

        @Override
        public void onUnauthorized() {

        }
    });

    private void initCurrentDatePicker(){
        // Formats the current time and keeps the part before the space. The result is yyyy-MM-dd
        // text, which show2 accepts as the picker's starting date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        currentDateView.setText(now.split(" ")[0]);
        // The result listener only copies the chosen date part into currentDateView. The confirm
        // handler runs it before reading that view, so the new baby gets the date just picked.
        birthDatePicker = new DateTimePicker(this, new DateTimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                currentDateView.setText(time.split(" ")[0]);
            }
        },"1970-01-01 00:00","2999-01-01 00:00");
        // Hides hour and minute. The result string still ends in a time, and the listener drops it
        // by splitting on the space.
        birthDatePicker.setHourMinuteVisible(false);
        birthDatePicker.setLoopEnabled(false);
    }

    private void initDatePicker(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        dateText.setText(now.split(" ")[0]);
        // Same setup as the birth picker, except that the listener only updates dateText and
        // confirming adds no baby.
        dateTimePicker = new DateTimePicker(this, new DateTimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                dateText.setText(time.split(" ")[0]);
            }
        },"1970-01-01 00:00","2999-01-01 00:00");
        dateTimePicker.setHourMinuteVisible(false);
        dateTimePicker.setLoopEnabled(false);
    }
    // 相册,相机
    public void showPhotoChooser(){
        // Dialog pinned to the bottom at full width and content height, with album, camera and
        // cancel rows.
        View view = LayoutInflater.from(PersonInfoActivity.this).inflate(R.layout.popwin_vip_pic, null);
        final AlertDialog alertDialog =new AlertDialog.Builder( PersonInfoActivity.this).create();
        alertDialog.show();
        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setContentView(view);
        TextView tv_open_pic=(TextView)view.findViewById(R.id.tv_open_pic);
        TextView tv_open_cama=(TextView)view.findViewById(R.id.tv_open_cama);
        TextView tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);



        tv_open_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                //打开相册
                openAlbum();


            }
        });
        tv_open_cama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                //打开相机

                openCamera();

            }
        });


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

    }

    //打开相册
    private void openAlbum(){
        // Asks an app that handles PICK for an image from external media. The chosen Uri comes
        // back under requestAlbum.
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestAlbum);
    }

    //打开相机
    private void openCamera(){

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断是否存在可用的相机
        if ( intent.resolveActivity(getPackageManager()) != null) {
            // The camera writes its full image into this file through EXTRA_OUTPUT, so the result
            // intent carries no image. cameraPath remembers where it went.
            String path = LocalImageLoader.getInstance().createPostPictureFile();
            File file = new File(path);
            cameraPath = path;

            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, requestCamera);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results both start the system crop with a 10:9 aspect, writing to a new
        // file. Only a successful crop changes the photo that submitInfo will send, and non-OK
        // results are ignored.
        switch (requestCode){
            case requestCamera:
                if (resultCode == RESULT_OK){
                    // A fresh crop target is created for each attempt and remembered in
                    // croppedPicPath until the crop returns.
                    String cutPath = LocalImageLoader.getInstance().createPostPicture2File();
                    File outputFile = new File(cutPath);
                    croppedPicPath = cutPath;
                    Log.i("TEST","uri_pic=-=->"+cameraPath);
                    File outputFile2 = new  File(cameraPath);

                    Intent inp = new Intent("com.android.camera.action.CROP");
                    Uri uri_pic=Uri.fromFile(outputFile2);
                    Log.i("TEST","Uri.fromFile(file_put)=-=->"+uri_pic);
                    inp.setDataAndType(uri_pic, "image/*");

                    inp.putExtra("crop", "true");
                    inp.putExtra("aspectX", 10);
                    inp.putExtra("aspectY", 9);

                    inp.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
                    inp.putExtra("scale", true);//黑边
                    // With return-data false, the crop writes to the EXTRA_OUTPUT file instead of
                    // returning a bitmap in the result.
                    inp.putExtra("return-data", false);

                    startActivityForResult(inp, requestCrop);
                }
                break;
            case requestAlbum:
                if (resultCode == RESULT_OK){
                    String cutPath = LocalImageLoader.getInstance().createPostPicture2File();
                    File outputFile = new File(cutPath);
                    croppedPicPath = cutPath;

                    // For the album, the crop source is the Uri the picker returned, not a file
                    // this screen created.
                    Uri data_uri = data.getData();

                    Log.i("TEST","Uri-=->"+data_uri);
                    Intent inp = new Intent("com.android.camera.action.CROP");
                    inp.putExtra("crop", "true");
                    inp.setDataAndType(data_uri, "image/*");
                    inp.putExtra("aspectX", 10);
                    inp.putExtra("aspectY", 9);
                    inp.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
                    inp.putExtra("scale", true);//黑边
                    inp.putExtra("return-data", false);
                    startActivityForResult(inp, requestCrop);

                }
                break;
            case requestCrop:
                if (resultCode == RESULT_OK){
                    headerImage.setVisibility(View.VISIBLE);
                    Log.i("TEST","uri_pic2--=>"+croppedPicPath);
                    // Marks the crop as the photo to upload and shows it as a circle in the
                    // header.
                    photoPath2 =croppedPicPath;
                    Glide.with(this).load(croppedPicPath).transform(new BitmapTransformation[]{new CircleTransform(this) }).error(R.drawable.moren_shequ_circle).into(headerImage);
                }
        }
    }
    /**
     * 显示添加宝宝对话框
     */

    public void showAddBabyDialog(Activity mContext, final ConfirmListener listener) {

        // Centered dialog with a nickname field and a girl/boy radio group. OK dismisses it and
        // calls listener.onConfirm before reading the nickname.
        final Dialog dialog = new Dialog(mContext, R.style.myDialogTheme);

        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_person_info, null);

        dialog.setContentView(view);
        RadioGroup radioGroup=(RadioGroup)view.findViewById(R.id.radioGroup);
        final RadioButton txt_girl=(RadioButton)view.findViewById(R.id.txt_girl);
        final RadioButton txt_boy=(RadioButton)view.findViewById(R.id.txt_boy);
        TextView tv_ok=(TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);
        final ClearEditText edit_baby_name=(ClearEditText)view.findViewById(R.id.edit_baby_name);
        // Gender starts from the layout's initial check state, so OK without touching the radios
        // still sets a value: prince if the boy option is checked, princess otherwise.
        babyGender = txt_boy.isChecked() ? "prince" : "princess";

        //监听
       radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the last assignment in each branch is kept, so the stored value is prince
                // or princess whatever the button text is.
                if (txt_girl.getId() == checkedId) {
                    babyGender=txt_girl.getText().toString();
                    babyGender="princess";
                }else if(txt_boy.getId()==checkedId){
                    babyGender=txt_boy.getText().toString();
                    babyGender="prince";
                }
                Log.i("TEST","选择的性别===="+babyGender);

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // onConfirm opens the birth picker. The nickname is stored on the next line,
                // before the user can confirm that picker, so the confirm handler sees it.
                listener.onConfirm();
                // An empty field gives an empty nickname, which is stored as it is.
                babyNickname = edit_baby_name.getText().toString().trim();


            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        Window window = dialog.getWindow();

        android.view.WindowManager.LayoutParams attr = window.getAttributes();
        // 设置宽度
         attr.width = mContext.getResources().getDisplayMetrics().widthPixels * 5 / 6;

        attr.height = mContext.getResources().getDisplayMetrics().widthPixels * 4/5;

        attr.dimAmount = 0.3f;// 整个背景变暗。
        attr.flags = attr.flags
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        // Adjust-resize makes the window resize when the soft keyboard appears.
        attr.softInputMode = attr.softInputMode
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

        attr.gravity = Gravity.CENTER;

        window.setAttributes(attr);

        // Back or an outside tap closes the dialog without calling the listener, so no picker
        // opens and no baby is added.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.show();

    }


    /**
     * Callback passed to showAddBabyDialog; onConfirm runs when its OK is tapped.
     */
    public interface ConfirmListener {
        void onConfirm();

        interface Callback {
            void onPositive();

            void onNegative();
        }
    }

    /**
     * Date-time wheel dialog bounded by a start and an end given as yyyy-MM-dd HH:mm. Each wheel's
     * entries depend on the columns above it: choosing a year rebuilds months, then days, hours
     * and minutes in turn, each clamped to the range ends. selectedCalendar tracks the choice and
     * is formatted for the listener on confirm. If either bound fails strict parsing, the instance
     * stays invalid and show2 and the public setters return at once.
     */
    static class DateTimePicker {
        private static final int MAX_HOUR = 23;
        private static final int MIN_HOUR = 0;
        private static final int MIN_MINUTE = 0;
        private static final int MAX_MINUTE = 59;
        private static final int MAX_MONTH = 12;

        private Context context;
        private Dialog dialog;

        private DatePickerView yearPicker;
        private DatePickerView monthPicker;
        private DatePickerView dayPicker;
        private DatePickerView hourPicker;
        private DatePickerView minutePicker;

        private TextView confirmView;
        private TextView cancelView;
        private TextView hourLabel;
        private TextView minuteLabel;

        private ArrayList<String> years;
        private ArrayList<String> months;
        private ArrayList<String> days;
        private ArrayList<String> hours;
        private ArrayList<String> minutes;

        private int startYear;
        private int endYear;
        private int startMonth;
        private int endMonth;
        private int startDay;
        private int endDay;
        private int startHour;
        private int endHour;
        private int startMinute;
        private int endMinute;

        private boolean differYear;
        private boolean differMonth;
        private boolean differDay;
        private boolean differHour;
        private boolean differMinute;

        private Calendar selectedCalendar;
        private Calendar startCalendar;
        private Calendar endCalendar;

        private OnTimeSelectListener resultListener;
        private boolean valid = false;

        /**
         * Bit mask of the wheels that may scroll, starting with hour and minute both on. The fill
         * and update methods read it to decide whether those columns get a full range or only the
         * start value.
         */
        private int scrollMask = TimeScrollTypes.ScrollType.HOUR.value + TimeScrollTypes.ScrollType.MINUTE.value;

        public DateTimePicker(Context context, OnTimeSelectListener resultHandler, String startDate, String endDate) {

            // Both bounds are parsed strictly. Any failure leaves valid false and builds no
            // dialog.
            if (!isValidDate(startDate, "yyyy-MM-dd HH:mm") || !isValidDate(endDate, "yyyy-MM-dd HH:mm"))
                return;

            this.valid = true;
            this.context = context;
            this.resultListener = resultHandler;

            this.selectedCalendar = Calendar.getInstance();
            this.startCalendar = Calendar.getInstance();
            this.endCalendar = Calendar.getInstance();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            try {
                startCalendar.setTime(sdf.parse(startDate));
                endCalendar.setTime(sdf.parse(endDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            createDialog();
            bindViews();
        }

        private void createDialog() {
            // Built once per picker. It is not cancelable, so back does not close it and only the
            // cancel or confirm views dismiss it.
            if (dialog == null) {
                dialog = new Dialog(context, R.style.time_dialog);
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_date_picker);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                manager.getDefaultDisplay().getMetrics(dm);
                WindowManager.LayoutParams lp = window.getAttributes();
                // Full screen width at the bottom.
                lp.width = dm.widthPixels;
                window.setAttributes(lp);
            }
        }

        private void bindViews() {
            yearPicker = (DatePickerView) dialog.findViewById(R.id.year_pv);
            monthPicker = (DatePickerView) dialog.findViewById(R.id.month_pv);
            dayPicker = (DatePickerView) dialog.findViewById(R.id.day_pv);
            hourPicker = (DatePickerView) dialog.findViewById(R.id.hour_pv);
            minutePicker = (DatePickerView) dialog.findViewById(R.id.minute_pv);
            cancelView = (TextView) dialog.findViewById(R.id.tv_cancle);
            confirmView = (TextView) dialog.findViewById(R.id.tv_select);
            hourLabel = (TextView) dialog.findViewById(R.id.hour_text);
            minuteLabel = (TextView) dialog.findViewById(R.id.minute_text);

            // Cancel only closes the dialog. selectedCalendar keeps the scrolled values, but the
            // listener is not called.
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // This handler belongs to every DateTimePicker instance. Confirming the birth-date
            // picker appends a BabyInfo to babies; the state date's picker adds none.
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    // The listener runs first. For the birth picker it updates currentDateView,
                    // which is read a few lines below, so this order must stay.
                    resultListener.onTimeSelected(sdf.format(selectedCalendar.getTime()));
                    dialog.dismiss();
                    // The context is cast to this activity, so the cast fails for any other
                    // context.
                    PersonInfoActivity screen = (PersonInfoActivity) context;
                    if (screen.birthDatePicker != DateTimePicker.this) return;
                    // When editing, the old row is removed and its object reused, so the baby
                    // keeps its baby_id and submitInfo still sends it. editPosition is then reset,
                    // so the next confirm appends a new baby unless an edit sets it again.
                    BabyInfo edited = screen.editPosition >= 0 ? babies.remove(screen.editPosition) : null;
                    screen.editPosition = -1;
                    //创建实例，放进去.显示
                    pendingBaby = edited != null ? edited : new BabyInfo();
                    pendingBaby.setNickname(babyNickname);
                    pendingBaby.setGender(babyGender);
                    // Converts the date text of the view through DateUtils with the yyyy-MM-dd
                    // pattern, and stores that as the birth.
                    babyBirth= DateUtils.formatDate(currentDateView.getText().toString(),"yyyy-MM-dd");//转换时间格式。
                    pendingBaby.setBirth(babyBirth);
                    Log.i("TEST","宝宝性别======="+babyGender);
                    Log.i("TEST","宝宝昵称======="+babyNickname);
                    Log.i("TEST","宝宝出生日期======="+babyBirth);
                    babies.add(pendingBaby);
                    babyAdapter.notifyDataSetChanged();



                }
            });
        }

        /**
         * Splits both bounds into 1-based fields and finds the highest field that differs.
         * differMonth needs equal years, but differDay only checks differMonth, so it can be true
         * together with differYear. fillColumns tests the flags in order, so the first true flag
         * wins. At the end the selection is reset to the start bound.
         */
        private void computeDifferences() {
            startYear = startCalendar.get(Calendar.YEAR);
            // Calendar months are 0-based; adding 1 matches the 01 to 12 text in the columns.
            startMonth = startCalendar.get(Calendar.MONTH) + 1;
            startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
            startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
            startMinute = startCalendar.get(Calendar.MINUTE);

            endYear = endCalendar.get(Calendar.YEAR);
            endMonth = endCalendar.get(Calendar.MONTH) + 1;
            endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
            endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
            endMinute = endCalendar.get(Calendar.MINUTE);

            differYear = (startYear != endYear);
            differMonth = (!differYear && (startMonth != endMonth));
            differDay = (!differMonth && (startDay != endDay));
            differHour = (!differDay && (startHour != endHour));
            differMinute = (!differHour && (startMinute != endMinute));

            selectedCalendar.setTime(startCalendar.getTime());
        }

        /**
         * The initial columns describe the start bound. The highest differing field gets its full
         * range up to the end bound, and lower fields run from the start value to their natural
         * maximum. With the activity's range this gives years 1970 to 2999, months 01 to 12, days
         * 01 to 31, and a single 00 each for hour and minute, since those are switched off. show2
         * only gets here when start is before end, so some branch fills the lists.
         */
        private void fillColumns() {
            resetLists();

            if (differYear) {
                for (int i = startYear; i <= endYear; i++) {
                    years.add(String.valueOf(i));
                }

                for (int i = startMonth; i <= MAX_MONTH; i++) {
                    months.add(formatTwoDigits(i));
                }

                for (int i = startDay; i <= startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                    days.add(formatTwoDigits(i));
                }

                if ((scrollMask & TimeScrollTypes.ScrollType.HOUR.value) != TimeScrollTypes.ScrollType.HOUR.value) {
                    hours.add(formatTwoDigits(startHour));
                } else {
                    for (int i = startHour; i <= MAX_HOUR; i++) {
                        hours.add(formatTwoDigits(i));
                    }
                }

                if ((scrollMask & TimeScrollTypes.ScrollType.MINUTE.value) != TimeScrollTypes.ScrollType.MINUTE.value) {
                    minutes.add(formatTwoDigits(startMinute));
                } else {
                    for (int i = startMinute; i <= MAX_MINUTE; i++) {
                        minutes.add(formatTwoDigits(i));
                    }
                }

            } else if (differMonth) {
                years.add(String.valueOf(startYear));
                for (int i = startMonth; i <= endMonth; i++) {
                    months.add(formatTwoDigits(i));
                }
                for (int i = startDay; i <= startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                    days.add(formatTwoDigits(i));
                }

                if ((scrollMask & TimeScrollTypes.ScrollType.HOUR.value) != TimeScrollTypes.ScrollType.HOUR.value) {
                    hours.add(formatTwoDigits(startHour));
                } else {
                    for (int i = startHour; i <= MAX_HOUR; i++) {
                        hours.add(formatTwoDigits(i));
                    }
                }

                if ((scrollMask & TimeScrollTypes.ScrollType.MINUTE.value) != TimeScrollTypes.ScrollType.MINUTE.value) {
                    minutes.add(formatTwoDigits(startMinute));
                } else {
                    for (int i = startMinute; i <= MAX_MINUTE; i++) {
                        minutes.add(formatTwoDigits(i));
                    }
                }

            } else if (differDay) {
                years.add(String.valueOf(startYear));
                months.add(formatTwoDigits(startMonth));
                for (int i = startDay; i <= endDay; i++) {
                    days.add(formatTwoDigits(i));
                }

                if ((scrollMask & TimeScrollTypes.ScrollType.HOUR.value) != TimeScrollTypes.ScrollType.HOUR.value) {
                    hours.add(formatTwoDigits(startHour));
                } else {
                    for (int i = startHour; i <= MAX_HOUR; i++) {
                        hours.add(formatTwoDigits(i));
                    }
                }

                if ((scrollMask & TimeScrollTypes.ScrollType.MINUTE.value) != TimeScrollTypes.ScrollType.MINUTE.value) {
                    minutes.add(formatTwoDigits(startMinute));
                } else {
                    for (int i = startMinute; i <= MAX_MINUTE; i++) {
                        minutes.add(formatTwoDigits(i));
                    }
                }

            } else if (differHour) {
                years.add(String.valueOf(startYear));
                months.add(formatTwoDigits(startMonth));
                days.add(formatTwoDigits(startDay));
                if ((scrollMask & TimeScrollTypes.ScrollType.HOUR.value) != TimeScrollTypes.ScrollType.HOUR.value) {
                    hours.add(formatTwoDigits(startHour));
                } else {
                    for (int i = startHour; i <= endHour; i++) {
                        hours.add(formatTwoDigits(i));
                    }
                }

                if ((scrollMask & TimeScrollTypes.ScrollType.MINUTE.value) != TimeScrollTypes.ScrollType.MINUTE.value) {
                    minutes.add(formatTwoDigits(startMinute));
                } else {
                    for (int i = startMinute; i <= MAX_MINUTE; i++) {
                        minutes.add(formatTwoDigits(i));
                    }
                }

            } else if (differMinute) {
                years.add(String.valueOf(startYear));
                months.add(formatTwoDigits(startMonth));
                days.add(formatTwoDigits(startDay));
                hours.add(formatTwoDigits(startHour));
                if ((scrollMask & TimeScrollTypes.ScrollType.MINUTE.value) != TimeScrollTypes.ScrollType.MINUTE.value) {
                    minutes.add(formatTwoDigits(startMinute));
                } else {
                    for (int i = startMinute; i <= endMinute; i++) {
                        minutes.add(formatTwoDigits(i));
                    }
                }
            }

            updatePickers();
        }

        /**
         * Pads to two digits, e.g. 7 becomes 07 and 12 stays 12, to match the MM, dd, HH and mm
         * text of the formats.
         */
        private String formatTwoDigits(int unit) {
            if (unit < 10) {
                return "0" + String.valueOf(unit);
            } else {
                return String.valueOf(unit);
            }
        }

        /**
         * The lists are created on first use and then cleared and reused, so each picker receives
         * the same list object on every fill.
         */
        private void resetLists() {
            if (years == null) years = new ArrayList<>();
            if (months == null) months = new ArrayList<>();
            if (days == null) days = new ArrayList<>();
            if (hours == null) hours = new ArrayList<>();
            if (minutes == null) minutes = new ArrayList<>();

            years.clear();
            months.clear();
            days.clear();
            hours.clear();
            minutes.clear();
        }

        /**
         * Selecting index 0 everywhere matches selectedCalendar, which computeDifferences set to
         * the start bound, the first entry of each column.
         */
        private void updatePickers() {
            yearPicker.setData(years);
            monthPicker.setData(months);
            dayPicker.setData(days);
            hourPicker.setData(hours);
            minutePicker.setData(minutes);

            yearPicker.setSelected(0);
            monthPicker.setSelected(0);
            dayPicker.setSelected(0);
            hourPicker.setSelected(0);
            minutePicker.setSelected(0);

            updateCanScroll();
        }

        private void setSelectListeners() {
            // Each listener writes its field into selectedCalendar and then rebuilds the columns
            // below it. After any higher change, lower choices reset to their first valid entry.
            yearPicker.setOnSelectListener(new DatePickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectedCalendar.set(Calendar.YEAR, Integer.parseInt(text));
                    updateMonths();
                }
            });
            monthPicker.setOnSelectListener(new DatePickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    // The day is set to 1 before the month so the lenient Calendar does not roll
                    // over. On day 31, choosing month 02 would otherwise land in March.
                    selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    selectedCalendar.set(Calendar.MONTH, Integer.parseInt(text) - 1);
                    updateDays();
                }
            });
            dayPicker.setOnSelectListener(new DatePickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectedCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(text));
                    updateHours();
                }
            });
            hourPicker.setOnSelectListener(new DatePickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectedCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text));
                    updateMinutes();
                }
            });
            minutePicker.setOnSelectListener(new DatePickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectedCalendar.set(Calendar.MINUTE, Integer.parseInt(text));
                }
            });
        }

        /**
         * Months for the chosen year run from startMonth in the start year, up to endMonth in the
         * end year, and 01 to 12 otherwise. With the activity's range, choosing 2999 leaves only
         * 01.
         */
        private void updateMonths() {
            months.clear();

            int selectedYear = selectedCalendar.get(Calendar.YEAR);
            if (selectedYear == startYear) {
                for (int i = startMonth; i <= MAX_MONTH; i++) {
                    months.add(formatTwoDigits(i));
                }
            } else if (selectedYear == endYear) {
                for (int i = 1; i <= endMonth; i++) {
                    months.add(formatTwoDigits(i));
                }
            } else {
                for (int i = 1; i <= MAX_MONTH; i++) {
                    months.add(formatTwoDigits(i));
                }
            }

            // The selection jumps to the first month and days are rebuilt 100 ms later. Each later
            // step waits another 100 ms, so a year change settles all columns after about 300 ms.
            selectedCalendar.set(Calendar.MONTH, Integer.parseInt(months.get(0)) - 1);
            monthPicker.setData(months);
            monthPicker.setSelected(0);
            animateView(monthPicker);
            monthPicker.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateDays();
                }
            }, 100);
        }

        /**
         * Days for the chosen month run from startDay in the start month, up to endDay in the end
         * month, and otherwise from 01 to the month's real length. For example, February of a leap
         * year gives 29.
         */
        private void updateDays() {
            days.clear();
            int selectedYear = selectedCalendar.get(Calendar.YEAR);
            int selectedMonth = selectedCalendar.get(Calendar.MONTH) + 1;
            if (selectedYear == startYear && selectedMonth == startMonth) {
                for (int i = startDay; i <= selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                    days.add(formatTwoDigits(i));
                }
            } else if (selectedYear == endYear && selectedMonth == endMonth) {
                for (int i = 1; i <= endDay; i++) {
                    days.add(formatTwoDigits(i));
                }
            } else {
                for (int i = 1; i <= selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                    days.add(formatTwoDigits(i));
                }
            }

            selectedCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(days.get(0)));
            dayPicker.setData(days);
            dayPicker.setSelected(0);
            animateView(dayPicker);
            dayPicker.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateHours();
                }
            }, 100);
        }

        /**
         * With hour scrolling off, the hour column and the hour in selectedCalendar are left as
         * they are, but the minute step is still scheduled.
         */
        private void updateHours() {
            if ((scrollMask & TimeScrollTypes.ScrollType.HOUR.value) == TimeScrollTypes.ScrollType.HOUR.value) {
                hours.clear();
                int selectedYear = selectedCalendar.get(Calendar.YEAR);
                int selectedMonth = selectedCalendar.get(Calendar.MONTH) + 1;
                int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
                if (selectedYear == startYear && selectedMonth == startMonth && selectedDay == startDay) {
                    for (int i = startHour; i <= MAX_HOUR; i++) {
                        hours.add(formatTwoDigits(i));
                    }
                } else if (selectedYear == endYear && selectedMonth == endMonth && selectedDay == endDay) {
                    for (int i = MIN_HOUR; i <= endHour; i++) {
                        hours.add(formatTwoDigits(i));
                    }
                } else {
                    for (int i = MIN_HOUR; i <= MAX_HOUR; i++) {
                        hours.add(formatTwoDigits(i));
                    }
                }

                selectedCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours.get(0)));
                hourPicker.setData(hours);
                hourPicker.setSelected(0);
                animateView(hourPicker);
            }
            hourPicker.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateMinutes();
                }
            }, 100);
        }

        /**
         * As with hours, nothing changes here when the minute bit is off. updateCanScroll runs
         * either way as the last step of the chain.
         */
        private void updateMinutes() {
            if ((scrollMask & TimeScrollTypes.ScrollType.MINUTE.value) == TimeScrollTypes.ScrollType.MINUTE.value) {
                minutes.clear();
                int selectedYear = selectedCalendar.get(Calendar.YEAR);
                int selectedMonth = selectedCalendar.get(Calendar.MONTH) + 1;
                int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
                int selectedHour = selectedCalendar.get(Calendar.HOUR_OF_DAY);

                if (selectedYear == startYear && selectedMonth == startMonth && selectedDay == startDay && selectedHour == startHour) {
                    for (int i = startMinute; i <= MAX_MINUTE; i++) {
                        minutes.add(formatTwoDigits(i));
                    }
                } else if (selectedYear == endYear && selectedMonth == endMonth && selectedDay == endDay && selectedHour == endHour) {
                    for (int i = MIN_MINUTE; i <= endMinute; i++) {
                        minutes.add(formatTwoDigits(i));
                    }
                } else {
                    for (int i = MIN_MINUTE; i <= MAX_MINUTE; i++) {
                        minutes.add(formatTwoDigits(i));
                    }
                }

                selectedCalendar.set(Calendar.MINUTE, Integer.parseInt(minutes.get(0)));
                minutePicker.setData(minutes);
                minutePicker.setSelected(0);
                animateView(minutePicker);
            }

            updateCanScroll();
        }

        /**
         * Feedback on a rebuilt column: alpha goes 1 to 0 to 1 and scale 1 to 1.3 to 1 over 200
         * ms.
         */
        private void animateView(View view) {
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f);
            PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f);
            ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhZ).setDuration(200).start();
        }

        /**
         * A column scrolls only when it has more than one entry, and hour and minute also need
         * their bit in scrollMask. With the activity's settings, the hour and minute columns never
         * scroll.
         */
        private void updateCanScroll() {
            yearPicker.setCanScroll(years.size() > 1);
            monthPicker.setCanScroll(months.size() > 1);
            dayPicker.setCanScroll(days.size() > 1);
            hourPicker.setCanScroll(hours.size() > 1 && (scrollMask & TimeScrollTypes.ScrollType.HOUR.value) == TimeScrollTypes.ScrollType.HOUR.value);
            minutePicker.setCanScroll(minutes.size() > 1 && (scrollMask & TimeScrollTypes.ScrollType.MINUTE.value) == TimeScrollTypes.ScrollType.MINUTE.value);
        }

        /**
         * Passing no types resets the mask to hour plus minute. Given types are XORed in, so each
         * call flips them and passing a type twice restores it. From the starting mask, XORing
         * both HOUR and MINUTE removes them when each is its own bit.
         */
        private int updateScrollMask(TimeScrollTypes.ScrollType... scrollTypes) {
            if (scrollTypes == null || scrollTypes.length == 0) {
                scrollMask = TimeScrollTypes.ScrollType.HOUR.value + TimeScrollTypes.ScrollType.MINUTE.value;
            } else {
                for (TimeScrollTypes.ScrollType scrollType : scrollTypes) {
                    scrollMask ^= scrollType.value;
                }
            }
            return scrollMask;
        }

        /**
         * Opens the picker on the given date, which must parse strictly as yyyy-MM-dd; the parse
         * ignores trailing text such as a time. A failed check sets valid false, and because the
         * first line returns whenever valid is false, this picker never opens again. If the start
         * is not before the end, it also returns without showing.
         */
        public void show2(String time) {
            if (!valid) return;
            if (!isValidDate(time, "yyyy-MM-dd")) {
                valid = false;
                return;
            }
            valid = true;

            if (startCalendar.getTime().getTime() >= endCalendar.getTime().getTime())
                return;

            // The columns are rebuilt from the bounds on every open, the listeners are attached,
            // and then the wheels move to the given date.
            computeDifferences();
            fillColumns();
            setSelectListeners();
            setDisplayTime(time);
            dialog.show();
        }

        /**
         * True resets the mask to hour plus minute and shows those wheels. False flips both bits
         * and hides the wheels together with their labels.
         */
        public void setHourMinuteVisible(boolean show) {
            if (!valid) return;
            if (show) {
                updateScrollMask();
                hourPicker.setVisibility(View.VISIBLE);
                hourLabel.setVisibility(View.VISIBLE);
                minutePicker.setVisibility(View.VISIBLE);
                minuteLabel.setVisibility(View.VISIBLE);
            } else {
                updateScrollMask(TimeScrollTypes.ScrollType.HOUR, TimeScrollTypes.ScrollType.MINUTE);
                hourPicker.setVisibility(View.GONE);
                hourLabel.setVisibility(View.GONE);
                minutePicker.setVisibility(View.GONE);
                minuteLabel.setVisibility(View.GONE);
            }
        }

        /**
         * The loop setting is passed to all five wheels.
         */
        public void setLoopEnabled(boolean isLoop) {
            if (!valid) return;
            yearPicker.setIsLoop(isLoop);
            monthPicker.setIsLoop(isLoop);
            dayPicker.setIsLoop(isLoop);
            hourPicker.setIsLoop(isLoop);
            minutePicker.setIsLoop(isLoop);
        }

        /**
         * Moves the wheels to the given yyyy-MM-dd or yyyy-MM-dd HH:mm text. Months and days are
         * rebuilt for the given year and month with the same clamps as updateMonths and
         * updateDays. The parts are matched against two-digit entries, and the activity passes
         * text from a yyyy-MM-dd format, so the two line up.
         */
        public void setDisplayTime(String time) {
            if (!valid) return;
            String[] dateTimeParts = time.split(" ");
            String[] dateStr = dateTimeParts[0].split("-");
            yearPicker.setSelected(dateStr[0]);
            selectedCalendar.set(Calendar.YEAR, Integer.parseInt(dateStr[0]));

            months.clear();
            int selectedYear = selectedCalendar.get(Calendar.YEAR);
            if (selectedYear == startYear) {
                for (int i = startMonth; i <= MAX_MONTH; i++) {
                    months.add(formatTwoDigits(i));
                }
            } else if (selectedYear == endYear) {
                for (int i = 1; i <= endMonth; i++) {
                    months.add(formatTwoDigits(i));
                }
            } else {
                for (int i = 1; i <= MAX_MONTH; i++) {
                    months.add(formatTwoDigits(i));
                }
            }
            monthPicker.setData(months);
            monthPicker.setSelected(dateStr[1]);
            selectedCalendar.set(Calendar.MONTH, Integer.parseInt(dateStr[1]) - 1);
            animateView(monthPicker);

            days.clear();
            int selectedMonth = selectedCalendar.get(Calendar.MONTH) + 1;
            if (selectedYear == startYear && selectedMonth == startMonth) {
                for (int i = startDay; i <= selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                    days.add(formatTwoDigits(i));
                }
            } else if (selectedYear == endYear && selectedMonth == endMonth) {
                for (int i = 1; i <= endDay; i++) {
                    days.add(formatTwoDigits(i));
                }
            } else {
                for (int i = 1; i <= selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                    days.add(formatTwoDigits(i));
                }
            }
            dayPicker.setData(days);
            dayPicker.setSelected(dateStr[2]);
            selectedCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateStr[2]));
            animateView(dayPicker);

            // Hours and minutes are set only when a time part is present and their bits are on.
            // The activity passes a date alone, so this branch is skipped there.
            if (dateTimeParts.length == 2) {

                String[] timeStr = dateTimeParts[1].split(":");
                if ((scrollMask & TimeScrollTypes.ScrollType.HOUR.value) == TimeScrollTypes.ScrollType.HOUR.value) {
                    hours.clear();
                    int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
                    if (selectedYear == startYear && selectedMonth == startMonth && selectedDay == startDay) {
                        for (int i = startHour; i <= MAX_HOUR; i++) {
                            hours.add(formatTwoDigits(i));
                        }
                    } else if (selectedYear == endYear && selectedMonth == endMonth && selectedDay == endDay) {
                        for (int i = MIN_HOUR; i <= endHour; i++) {
                            hours.add(formatTwoDigits(i));
                        }
                    } else {
                        for (int i = MIN_HOUR; i <= MAX_HOUR; i++) {
                            hours.add(formatTwoDigits(i));
                        }
                    }
                    hourPicker.setData(hours);
                    hourPicker.setSelected(timeStr[0]);
                    selectedCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeStr[0]));
                    animateView(hourPicker);
                }

                if ((scrollMask & TimeScrollTypes.ScrollType.MINUTE.value) == TimeScrollTypes.ScrollType.MINUTE.value) {
                    minutes.clear();
                    int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
                    int selectedHour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
                    if (selectedYear == startYear && selectedMonth == startMonth && selectedDay == startDay && selectedHour == startHour) {
                        for (int i = startMinute; i <= MAX_MINUTE; i++) {
                            minutes.add(formatTwoDigits(i));
                        }
                    } else if (selectedYear == endYear && selectedMonth == endMonth && selectedDay == endDay && selectedHour == endHour) {
                        for (int i = MIN_MINUTE; i <= endMinute; i++) {
                            minutes.add(formatTwoDigits(i));
                        }
                    } else {
                        for (int i = MIN_MINUTE; i <= MAX_MINUTE; i++) {
                            minutes.add(formatTwoDigits(i));
                        }
                    }

                    minutePicker.setData(minutes);
                    minutePicker.setSelected(timeStr[1]);
                    selectedCalendar.set(Calendar.MINUTE, Integer.parseInt(timeStr[1]));
                    animateView(minutePicker);
                }
            }

            updateCanScroll();
        }

        /**
         * Strict parse: out-of-range fields such as month 13 fail instead of rolling over. Any
         * exception, not only ParseException, counts as invalid.
         */
        private boolean isValidDate(String date, String template) {
            SimpleDateFormat format = new SimpleDateFormat(template, Locale.CHINA);
            try {
                format.setLenient(false);
                format.parse(date);
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        /**
         * Bit values for the two time fields: HOUR is 1 and MINUTE is 2, so both fit in one mask.
         */
        public enum TimeField {
            HOUR(1),
            MINUTE(1 << 1);

            public int value;

            TimeField(int value) {
                this.value = value;
            }
        }

        /**
         * Receives the confirmed selection formatted as yyyy-MM-dd HH:mm.
         */
        public interface OnTimeSelectListener {
            void onTimeSelected(String time);
        }
    }

}
