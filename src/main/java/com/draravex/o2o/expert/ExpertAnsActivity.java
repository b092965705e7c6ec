/*
 * Lets the user write a text answer to the question named by the askId extra, attach up to nine
 * pictures from the album or camera, and send them together. Picked pictures go into picList,
 * which the grid adapter shares by reference. After each pick, a background thread recompresses
 * every picture into urlList, index-aligned with picList. Submitting sends urlList as file parts
 * plus the text fields through HttpUploader, whose reply reaches replyHandler under what 17; a
 * 4012 code starts a LoginManager callback that resubmits.
 */
package com.draravex.o2o.expert;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.application.HaoMengApplication;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.community.HttpUploader;
import com.draravex.o2o.community.LocalAlbumActivity;
import com.draravex.o2o.prefs.FileUtil;
import com.draravex.o2o.prefs.ImageFileUtils;
import com.draravex.o2o.prefs.LocalImageLoader;
import com.draravex.o2o.utils.ToastUtils2;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复
 */


@NBSInstrumented
public class ExpertAnsActivity extends BasePostActivity implements OnClickListener {
    private TextView titleView;
    private RelativeLayout backButton, submitButton;
    private EditText contentInput;
    private ImageView addPicButton;
    private GridView picGrid;
    /**
     * Holds the chosen pictures; the same list object is handed to PicGridAdapter, so any change
     * here shows in the grid once notifyDataSetChanged is called.
     */
    private List<LocalImageLoader.ImageItem> picList = new ArrayList<LocalImageLoader.ImageItem>();
    private PicGridAdapter picAdapter;
    /**
     * Question id from the launching intent; sent as askId with every submission.
     */
    private String askId;
    private String extraText;
    /**
     * Compressed-image paths in the same order as picList, rebuilt from scratch after each pick; a
     * failed compression stores null so each index still matches picList, which the delete button
     * relies on when it removes the same position from both lists.
     */
    private List<String> urlList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_expert_ans);
        askId = getIntent().getStringExtra("askId");
        initViews();
        recordActivity("53008", "");
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("回答");
        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        backButton.setOnClickListener(this);
        submitButton = (RelativeLayout) findViewById(R.id.rl_right);
        submitButton.setOnClickListener(this);
        contentInput = (EditText) findViewById(R.id.edit_content);
        addPicButton = (ImageView) findViewById(R.id.iv_choosee);
        addPicButton.setOnClickListener(this);
        picGrid = (GridView) findViewById(R.id.gv_pic);
        // The list starts empty, so getCount gives 0 cells and addPicButton is the only way to add
        // the first picture.
        picAdapter = new PicGridAdapter(picList);
        picGrid.setAdapter(picAdapter);
    }


    @Override
    public void onClick(View v) {
        // Every path out of this method has to reach onClickEventExit, which is why the early
        // return below calls it itself.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.rl_right:
                // Blocks sending an answer with empty text; attached pictures alone are not
                // enough.
                if (!ToastUtils2.isNotEmpty(contentInput.getText().toString())) {
                    ToastUtils2.show(ExpertAnsActivity.this, "请填写回复内容");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                submitReply();
                break;

            case R.id.iv_choosee:
                showPicChooser();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    ;

    /**
     * Shows a full-width bottom dialog with album, camera and cancel choices; both picking choices
     * close the dialog and refuse to open once nine pictures are held.
     */
    public void showPicChooser() {
        View view = LayoutInflater.from(ExpertAnsActivity.this).inflate(R.layout.popwin_vip_pic,
                null);//获取popupwindow视图
        final AlertDialog alertDialog = new AlertDialog.Builder(ExpertAnsActivity.this).create();
        // The window is adjusted only after show(), so the gravity, width and content view apply
        // to the dialog already on screen.
        alertDialog.show();
        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setContentView(view);
        // 设置点击事件
        TextView tv_open_pic = (TextView) view.findViewById(R.id.tv_open_pic);
        TextView tv_open_cama = (TextView) view.findViewById(R.id.tv_open_cama);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_open_pic.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                alertDialog.dismiss();
                if (picList.size() >= 9) {
                    Toast.makeText(ExpertAnsActivity.this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                Intent intent = new Intent(ExpertAnsActivity.this, LocalAlbumActivity.class);
                // Request code 2 is handled in onActivityResult by reading the selection from
                // LocalImageLoader rather than from the result intent.
                startActivityForResult(intent, 2);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        tv_open_cama.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                alertDialog.dismiss();
                if (picList.size() >= 9) {
                    Toast.makeText(ExpertAnsActivity.this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the photo to this new file; for request code 1,
                // onActivityResult reads the path back from the loader through getCurrentPicPath.
                String cameraPath = LocalImageLoader.getInstance().createPostPictureFile();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
                startActivityForResult(intent, 1);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        tv_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                alertDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Grid of thumbnails plus a trailing add tile, drawn straight from the shared picList.
     */
    class PicGridAdapter extends BaseAdapter {
        List<LocalImageLoader.ImageItem> items;

        public PicGridAdapter(List<LocalImageLoader.ImageItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // Adds one cell for the add tile only while fewer than nine pictures are held: 0
            // pictures give 0 cells, 3 give 4 with the fourth as the add tile, and 9 give 9 with
            // no add tile.
            return (items.size() > 8 ? items.size() : (items.size() > 0 ? items.size() + 1 : 0));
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
        public View getView(final int posi, View convertView, ViewGroup parent) {
            View view = null;
            // A position equal to the item count can only be the extra add-tile cell that getCount
            // appended.
            if (posi != items.size()) {// true:不是最后一个
                view = LayoutInflater.from(ExpertAnsActivity.this).inflate(R.layout.adapter_sendpostvip, null);
                final ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
                // The tag carries this cell's position to the click handler, which removes that
                // index from both picList and urlList.
                iv_delete.setTag(posi);
                Glide.with(ExpertAnsActivity.this).load(items.get(posi).getUri()).error(R.drawable.moren_fang)
                        .into(iv_pic);
                iv_delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        int position = Integer.parseInt(String.valueOf(v.getTag()));
                        picList.remove(position);
                        // With no pictures left, getCount returns 0 and the add tile disappears,
                        // so the standalone add button has to be shown again.
                        if (picList.size() == 0) {
                            addPicButton.setVisibility(View.VISIBLE);
                        }
                        picAdapter.notifyDataSetChanged();
                        // Keeps the shared loader's current count equal to the number of pictures
                        // still held.
                        LocalImageLoader.getInstance().setCurrentSize(picList.size());
                        urlList.remove(position);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else { // 最后一个
                view = LayoutInflater.from(ExpertAnsActivity.this).inflate(R.layout.adapter_sendpostvip2, null);
                ImageView iv_pc = (ImageView) view.findViewById(R.id.iv_pc);
                iv_pc.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        showPicChooser();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            return view;
        }
    }


    @Override
    protected void onDestroy() {
        // The loader comes from getInstance and is not tied to this activity, so its picture count
        // is put back to zero when the screen goes away.
        LocalImageLoader.getInstance().setCurrentSize(0);
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Request code 1 is the camera; the photo path comes from the loader, not from the
                // result intent, because the capture intent was given EXTRA_OUTPUT.
                String cameraPath = LocalImageLoader.getInstance().getCurrentPicPath();
                if (FileUtil.isEmpty(cameraPath)) {
                    Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
                    break;
                }

                File file = new File(cameraPath);
                if (file.exists()) {
                    Uri imagePathUri = Uri.fromFile(file);
                    LocalImageLoader.ImageItem item = new LocalImageLoader.ImageItem();
                    item.setThumbnailUri(imagePathUri.toString());
                    item.setUri(imagePathUri.toString());
                    item.setOrientation(ImageFileUtils.readPictureDegree(cameraPath));
                    picList.add(item);
                    if (picList.size() > 0) {
                        // Once any picture exists, the grid's own add tile takes over, so the
                        // separate add button is hidden.
                        addPicButton.setVisibility(View.GONE);
                    }
                    LocalImageLoader.getInstance().setCurrentSize(picList.size());
                    Log.i("TEST", "size-=-=-=->" + picList.size());
                    picAdapter.notifyDataSetChanged();
                    // The progress dialog stays up until the background compression below has
                    // rebuilt urlList.
                    progressDialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String url;
                            // Every picture is compressed again, not only the new one, because the
                            // list is cleared first; with three pictures the loop passes indexes
                            // 0, 1 and 2 and leaves three entries.
                            urlList.clear();
                            for (int i = 0; i < picList.size(); i++) {
                                url = null;
                                try {
                                    url = ImageFileUtils.saveCompressedImage(ExpertAnsActivity.this, Uri.parse(picList
                                            .get(i).getUri()), i);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // A null entry is kept on IOException so that positions keep
                                // matching picList.
                                urlList.add(url);
                            }
                            Log.i("TEST", "list_url-=->" + urlList.size());
                            // The dialog belongs to the UI, so it is dismissed on the UI thread.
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
                break;

            case 2:
                // Only a ready selection is taken, and the flag is cleared at once so a later
                // result does not add the same selection again.
                if (LocalImageLoader.getInstance().isReady()) {
                    LocalImageLoader.getInstance().setReady(false);
                    picList.addAll(LocalImageLoader.getInstance().getImageList());
                    Log.i("TEST", "size-=-=-=->" + picList.size());
                    if (picList.size() > 0) {
                        addPicButton.setVisibility(View.GONE);
                    }
                    LocalImageLoader.getInstance().setCurrentSize(picList.size());
                    picAdapter.notifyDataSetChanged();
                    progressDialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String url = null;
                            urlList.clear();
                            for (int i = 0; i < picList.size(); i++) {
                                url = null;
                                try {
                                    url = ImageFileUtils.saveCompressedImage(ExpertAnsActivity.this, Uri.parse(picList
                                            .get(i).getUri()), i);
                                    Log.i("TEST", "url=-==-=-=>" + Uri.parse(picList.get(i).getUri()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                urlList.add(url);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                }
                            });
                        }
                    }).start();
                }
                // The loader's list is emptied after every album result, ready or not, so its
                // items are never copied into picList twice.
                LocalImageLoader.getInstance().getImageList().clear();
                break;
        }
    }

    /**
     * Receives the upload reply under what 17, the code that submitReply passes to HttpUploader.
     */
    Handler replyHandler = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 17:
                    Log.i("TEST", "回复返回-=-=->" + result);
                    // 转化成json数据，再进行解析
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = NBSJSONObjectInstrumentation.init(result);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON is treated as a failed send, and the
                        // dialog and button are reset here because the break skips the reset at
                        // the end.
                        ToastUtils2.show(ExpertAnsActivity.this, "发布失败，服务器繁忙");
                        progressDialog.dismiss();
                        submitButton.setEnabled(true);
                        break;
                    }
                    // The status comes from the result field and the error number from the code
                    // field.
                    String code = jsonObject.optString("result");
                    String error = jsonObject.optString("code");
                    if (!code.equals("success")) {
                        // A 4012 code starts a login refresh whose success callback sends the same
                        // answer again; the dialog and button are still reset below, and
                        // submitReply shows and disables them again on the retry.
                        if (error.equals("4012")) {
                            LoginManager refreshToken = new LoginManager(ExpertAnsActivity.this);
                            refreshToken.setCallback(new SuccessListener() {
                                @Override
                                public void onSuccess() {
                                    Log.i("TEST", "触发回调重新获取token-=-=->");
                                    submitReply();
                                }
                            });
                        } else {
                            ToastUtils2.show(ExpertAnsActivity.this, "发布失败，服务器繁忙");
                        }
                    } else {
                        // On success the PostPicture folder under the app cache directory is
                        // deleted if it exists, before the screen closes.
                        String foloder = HaoMengApplication.getInstance().getCacheDirPath(ExpertAnsActivity.this) + "/PostPicture/";
                        File savedir = new File(foloder);
                        if (savedir.exists()) {
                            savedir.delete();
                        }
                        ToastUtils2.show(ExpertAnsActivity.this, "回复成功");
                        finish();
                    }
                    // Reached on every outcome except a JSON parse failure, which resets the same
                    // two things itself.
                    progressDialog.dismiss();
                    submitButton.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * Builds file parts named file0, file1 and so on from urlList in order, so two pictures give
     * file0 and file1. It adds the text fields and disables the submit button until replyHandler
     * re-enables it.
     */
    public void submitReply() {
        progressDialog.show();
        submitButton.setEnabled(false);
        Map<String, String> map = new HashMap<String, String>();
        if (urlList.size() > 0) {
            for (int i = 0; i < urlList.size(); i++) {
                // 循环添加图片
                map.put("file" + i, urlList.get(i));
            }
        }
        Log.i("TEST", "list_urlsize-=-=->" + urlList.size());
        Log.i("TEST", "mapsize-=-=->" + map.size());
        String url = ApiEndpoints.baseUrl + "question/reply";
        Log.i("TEST", "url-=-=->" + url);
        Map<String, String> map_word = new HashMap<String, String>();
        // These three fixed values go with every reply sent from this screen; only askId and
        // content change.
        map_word.put("firstAnswerId", "0");
        map_word.put("askId", askId);
        map_word.put("content", contentInput.getText().toString());
        map_word.put("fatherPublicId", "");
        map_word.put("answerStatus", "1");
        HttpUploader.uploadSignedFiles(this,
                map, map_word, url, replyHandler, 17);
    }

}
