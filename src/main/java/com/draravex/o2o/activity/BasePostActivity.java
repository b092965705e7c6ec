/*
 * Base activity that subclasses extend for post lists, editors and web pages. onCreate builds a
 * Volley queue and a loading dialog that later calls rely on. For sharing, openShareBoard stores
 * the share content in fields and opens the Umeng board. The board callback reads those fields
 * back through shareToPlatform. On success, shareListener reports the share against whichever of
 * postId, actId, gambitId and classId is set. The post helpers call an API and then edit the
 * adapter item at the given position. For WeChat pay, handlePayUrl parses the parameters and the
 * callback URL, sendWxPay registers payResultReceiver before sending, and the receiver loads the
 * callback with a status in the first WebView on screen.
 */
package com.draravex.o2o.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.fragment.web.WebPayFragment;
import com.draravex.o2o.adapter.PostListAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.net.api.Callback;
import com.draravex.o2o.net.api.FavoriteApi;
import com.draravex.o2o.net.api.LoginTokenManager;
import com.draravex.o2o.net.api.PostDeleteApi;
import com.draravex.o2o.net.api.PostLikeApi;
import com.draravex.o2o.net.api.PostShare;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.model.BasicPost;
import com.draravex.o2o.model.PayInfo;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.model.UserInfo;
import com.draravex.o2o.modelvip.SignDetailTotalBean;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.ImageUtils;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.SharedPrefsUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.utils.ToastUtils;
import com.draravex.o2o.widget.ActionSheetDialog;
import com.lidroid.xutils.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tongmenghui.o2o.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BasePostActivity extends FragmentActivity{

    /**
     * Created in onCreate from the application context, so the queue does not hold this activity;
     * recordActivity passes it to RequestUtils.
     */
    public com.android.volley.RequestQueue requestQueue;
    private final String tag = this.getClass().getSimpleName();

    // 上拉加载UI
    protected LinearLayout footerLayout;
    protected View footerView;
    protected ProgressBar loadMoreProgress;
    protected TextView loadMoreText;
    protected Button loadMoreButton;
    /**
     * Set by handlePayUrl so that it always ends in "status=" (after '?' or '&');
     * payResultReceiver appends "1" or "0" to it and loads the result.
     */
    protected String payCallbackUrl;
    /**
     * shareTitle, shareText, shareTargetUrl and shareImageUrl are written by openShareBoard and
     * read back by shareBoardListener when the user picks a platform, so they always describe the
     * board opened last.
     */
    public String shareTitle;
    public String shareText;
    public String shareTargetUrl;
    public String shareImageUrl;
    //进度条加载提示框
    public ProgressDialog progressDialog;
    //分享到公告或者社区
    public String postId;
    /**
     * Sent with postId to PostShare.sharePost; set only by shareWithPost and otherwise 0.
     */
    private int postType;
    protected LayoutInflater inflater;
    /**
     * shareAction, shareDisplayList, shareBoardListener, shareListener and shareMedia are the
     * share state; initShareListeners fills the display list and listeners, and openShareBoard
     * fills the action and media.
     */
    public ShareAction shareAction;
    public SHARE_MEDIA[] shareDisplayList;
    public ShareBoardlistener shareBoardListener;
    public UMShareListener shareListener;
    public UMImage shareMedia;
    /**
     * Created anew by each sendWxPay call, so the last payment attempt owns it.
     */
    private IWXAPI wxApi;
    /**
     * Channel code set in shareListener.onResult: WeChat 1, WeChat moments 2, Sina 3, QQ 4, QZone
     * 5. Any other platform keeps the previous value, which is null before the first share.
     */
    public String shareChannel;
    /**
     * When non-null at share success, reportActShare is called with it.
     */
    public  String actId;
    //参与话题id
    public  String gambitId;
    //课堂id
    public  String classId;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Requesting the no-title feature works only before content is set, so subclasses must
        // call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflater = LayoutInflater.from(this);
        // This is an instance field and a new activity starts with it null, so in practice a new
        // queue is built for every activity instance.
        if (requestQueue == null){
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(
                    getApplicationContext());
        }
        //进度条加载提示框设置文字
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("加载中");
        progressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
        // 判断当前网络是否可用
        if(!ToastUtils2.isNetworkAvailable(this)){
            ToastUtils2.showMessage(this,"请检查网络连接");
        }
    }
    /**
     * 上报用户的浏览记录
     * @param code
     * @param record
     */
    public void recordActivity(String code,String record) {
        // Builds the browse-record payload and posts it to the record endpoint. The reply goes to
        // a bare Handler that has no handleMessage, so it is dropped.
        JSONObject jsonObject
                =new JSONObject();
        String Type="1";
        String scrurl="";
        // 当前渠道
        String flavor = "tongmenghui_pro";
        if (flavor.equals("haomeng_pro")) {
            Type="1";
            scrurl= ApiEndpoints.scrmUrl;
        }else if (flavor.equals("haomeng_test")) {
            Type="1";
            scrurl=ApiEndpoints.scrmTestUrl;
        }else if (flavor.equals("haomeng_pre")) {
            Type="1";
            scrurl=ApiEndpoints.scrmPreUrl;
        }else if (flavor.equals("tongmenghui_pro")) {
            scrurl=ApiEndpoints.scrmUrl;
            Type="2";
        }else if (flavor.equals("tongmenghui_test")) {
            Type="2";
            scrurl=ApiEndpoints.scrmTestUrl;
        }else if (flavor.equals("qita_pro")) {

        }else if (flavor.equals("bussin_alxy_pro")) {
            Type="1";
            scrurl=ApiEndpoints.scrmUrl;
        }
        // A JSONException is only logged; the request is still sent with whatever keys were put
        // before the failure.
        try {
            jsonObject.put("session_id", PrefUtils.getSessionId(this));
            jsonObject.put("activy_type", Type+code);
            jsonObject.put("record", record);
            //操作系统、手机类型
            jsonObject.put("operating_system", 2);
            jsonObject.put("terminal", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String reportUrl = scrurl+ApiEndpoints.browseRecordPath;
          // Arguments 1 and 4102 are passed as they stand to RequestUtils. The new Handler has no
          // handleMessage override, so a reply delivered to it is not handled here.
          RequestUtils.requestJsonWithLoginCheck(this, 1,
                reportUrl, jsonObject, requestQueue, new Handler(), 4102);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
          // Umeng needs the platform results that come back through onActivityResult, or the share
          // callbacks in shareListener may never fire.
          UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Gives the list's two loading layouts Chinese labels: the layout from getLoadingLayout(true,
     * false) gets pull-to-refresh text and the one from (false, true) gets load-more text.
     */
    public void setupPullLabels(PullToRefreshListView lv) {
        // 设置下拉刷新文本
        LoadingLayout startLabels = lv
                .getLoadingLayout(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("加载中...");
        startLabels.setReleaseLabel("放开后刷新数据");

        // 设置加载更多文本
        LoadingLayout endLabels = lv.getLoadingLayout(false, true);
        endLabels.setPullLabel("上拉加载更多");
        endLabels.setRefreshingLabel("加载中...");
        endLabels.setReleaseLabel("放开后加载更多");
    }

    /**
     * Must run before openShareBoard, which passes shareDisplayList, shareListener and
     * shareBoardListener to the ShareAction exactly as they are at that moment.
     */
    public void initShareListeners() {
        shareDisplayList = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
        };
        shareBoardListener = new ShareBoardlistener() {
            @Override
            public void onclick(com.umeng.socialize.shareboard.SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // Sina is shared with a null image URL, so shareToPlatform uses the bundled
                // user_header1 drawable. Every other platform gets the stored shareImageUrl.
                switch (share_media) {
                    case SINA:
                        shareToPlatform(shareAction, share_media, shareTitle, shareText, shareTargetUrl, null);
                        break;
                    default:
                        shareToPlatform(shareAction, share_media, shareTitle, shareText, shareTargetUrl, shareImageUrl);
                        break;

                }
            }
        };
        shareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                LogUtils.d(getString(R.string.share_success));
                // Maps the platform to the numeric channel code that PostShare.sharePost sends to
                // the server.
                switch (platform){
                    case SINA:
                        shareChannel = 3+"";
                        break;
                    case WEIXIN:
                        shareChannel = 1+"";
                        break;
                    case WEIXIN_CIRCLE:
                        shareChannel = 2+"";
                        break;
                    case QQ:
                        shareChannel = 4+"";
                        break;
                    case QZONE:
                        shareChannel = 5+"";
                        break;
                    default:
                        break;
                }
                // PostShare runs only for a non-empty postId; its result callback is empty, so a
                // failure there is ignored.
                if(!TextUtils.isEmpty(postId)){
                    PostShare.sharePost(BasePostActivity.this,
                            postId + ""
                            , postType, shareChannel, new Callback<Result>() {
                        @Override
                        public void onResult(Result result) {

                        }
                    });
                }
                ToastUtils.showShort(BasePostActivity.this,
                        platform + getString(R.string.share_success));
                Log.i("TEST", "actId-=-=->"+actId);
                Log.i("TEST", "gambitId-=-=->"+gambitId);
                Log.i("TEST", "postId-=-=->"+postId);
                //活动分享
                if(actId!=null){
                    reportActShare(actId);
                }
                if(gambitId!=null){
                    reportGambitShare(gambitId);
                }
                if(classId!=null){
                    reportPostShare(classId);
                }
                //专题分享
                if(postId!=null){
                    reportTopicShare(postId);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable throwable) {
                com.orhanobut.logger.Logger.e("分享失败＝" + throwable.getMessage());
                ToastUtils.showShort(BasePostActivity.this, getString(R.string.share_failed));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                LogUtils.d("2131231153");
                ToastUtils.showShort(BasePostActivity.this,
                        platform + getString(R.string.share_cancel));
            }
        };
    }

    /** Marks the next share as a class share: the share listener then reports it through reportPostShare. */
    public void handleClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Shares directly to one platform, bypassing the board, and does nothing when shareAction is
     * null. The result goes to shareListener, so the same reporting runs as for board shares.
     */
    public void shareToPlatform(ShareAction shareAction, SHARE_MEDIA share_media,
                                String shareTitle, String shareText, String shareTargetUrl, String shareImageUrl) {
        if (shareAction != null) {
            UMImage image;
            // With no image URL, the bundled user_header1 drawable is decoded on every call. This
            // differs from the moren_shequ fallback that openShareBoard uses.
            if (!TextUtils.isEmpty(shareImageUrl)) {
                image = new UMImage(this, shareImageUrl);
            } else {
                image = new UMImage(this, BitmapFactory.decodeResource(getResources(),
                        R.drawable.user_header1));
            }
            shareAction.setPlatform(share_media)
                    .withTitle(shareTitle)
                    .withText(shareText)
                    .withTargetUrl(shareTargetUrl)
                    .withMedia(image)
                    .setCallback(shareListener).share();
        }
    }

    /**
     * Stores its arguments in the share fields before opening the board, because the board's click
     * callback re-shares through shareToPlatform using those fields rather than these parameters.
     * Does nothing when shareAction is null.
     */
    public void openShareBoard(ShareAction shareAction, String shareTitle, String shareText, String shareTargetUrl, String shareImageUrl) {
        if (shareAction != null) {
            UMImage image;
            if (!TextUtils.isEmpty(shareImageUrl)) {
                image = new UMImage(this, shareImageUrl);
            } else {
                image = new UMImage(this, BitmapFactory.decodeResource(getResources(),
                        R.drawable.moren_shequ));
            }
            this.shareTitle = shareTitle;
            this.shareAction = shareAction;
            this.shareText = shareText;
            this.shareTargetUrl = shareTargetUrl;
            this.shareImageUrl = shareImageUrl;
            this.shareMedia = image;
            shareAction.setDisplayList(shareDisplayList).
                    withTitle(shareTitle)
                    .withText(shareText)
                    .withTargetUrl(shareTargetUrl)
                    .withMedia(shareMedia)
                    .setListenerList(shareListener)
                    .setShareboardclickCallback(shareBoardListener).open();
        }
    }


    /**
     * 分享商品信息
     */
    public void shareFromUrl(String url) {
        String title = "", text = "", targetUrl = "", imageUrl = "";
        Log.i("TEST", "商品分享信息-=-==》"+url);
        try {
            // Decoding happens before splitting, so an encoded '&' or '=' inside a value becomes a
            // separator and cuts the value short.
            url = URLDecoder.decode(url, "UTF-8");
            String target="&target_url=";
            String shareimage="&image_url=";
            String sub=url.substring(url.indexOf("?") + 1);
            final String[] split = sub.substring(0,sub.indexOf(target)).split("&");
            for(String sss:split){
                // "text=" splits to a single element, so text falls back to the title; that works
                // only when title comes before text. A bare "title=" throws on index 1, the catch
                // below swallows it, and no board opens.
                String []shareinfo=sss.split("=");
                if(shareinfo[0].equals("title")){
                    title=shareinfo[1];
                }else if(shareinfo[0].equals("text")){
                    if(shareinfo.length<=1){
                        text=title;
                    }else{
                        text=shareinfo[1];
                    }
                }
            }
            if(sub.contains(shareimage)){
                targetUrl = sub.substring(sub.indexOf(target)+target.length(), sub.indexOf(shareimage));
                // A pshop_id from preferences is appended only when the target does not already
                // carry one.
                if (!targetUrl.contains("pshop_id")){
                    targetUrl = targetUrl+"&pshop_id="+ PrefUtils.getPshopId(this);
                }
                imageUrl=sub.substring(sub.indexOf(shareimage)+shareimage.length());
            }else {
                targetUrl = sub.substring(sub.indexOf(target)+target.length());
                if (!targetUrl.contains("pshop_id")){
                    targetUrl = targetUrl+"&pshop_id="+ PrefUtils.getPshopId(this);
                }
            }
            LogUtils.i("title=" + title + ",text=" + text + ",targetUrl=" + targetUrl
                    + ",imageUrl=" + imageUrl);
            ShareAction shareAction = new ShareAction(this);
            openShareBoard(shareAction, title, text, targetUrl, imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享社区及公告
     */
    public void shareWithPost(ShareAction shareAction,
                              String shareTitle, String shareText,
                              String shareTargetUrl, String shareImageUrl, String postId, int postType) {
        this.postId = postId;
        this.postType = postType;
        openShareBoard(shareAction, shareTitle, shareText, shareTargetUrl, shareImageUrl);
    }

    protected void showToast(String msg) {
        // Null or empty messages are skipped silently.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 添加上拉加载底部
     *
     * @param lv
     */
    protected void addLoadMoreFooter(ListView lv) {
        footerView = inflater.inflate(R.layout.footer_add_more, null);
        lv.addFooterView(footerView);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.rl_footer);
        loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.pb_loadMore);
        loadMoreText = (TextView) footerView.findViewById(R.id.tv_loadMoreText);
        loadMoreButton = (Button) footerView.findViewById(R.id.btn_loadMoreText);
    }

    /**
     * 设置底部加载状态
     *
     */
    protected void setFooterVisibility(int visibility) {
        footerLayout.setVisibility(visibility);
    }

    /**
     * Chooses the footer state from the last page size, the loaded count and the page size. With
     * tmpSize 10: size 10 and count 20 hide everything; size 4 and count 14 show the "no more
     * data" button. Size 4 and count 4 take the last branch and hide the footer; size 3 and count
     * 7 hit the count >= 5 test and show the button.
     */
    protected void updateLoadMoreState(int size, int currentPostCount, int tmpSize) {
        if (size >= tmpSize && currentPostCount >= tmpSize) {
            loadMoreProgress.setVisibility(View.GONE);
            loadMoreText.setText(R.string.click_to_load_more);
            setFooterVisibility(View.GONE);
            loadMoreButton.setVisibility(View.GONE);
        } else if ((currentPostCount - tmpSize >= 0 && size < tmpSize)
                || currentPostCount >= 5) {
            loadMoreButton.setText(R.string.no_more_data);
            loadMoreButton.setVisibility(View.VISIBLE);
            setFooterVisibility(View.GONE);
        } else if (currentPostCount < tmpSize) {
            setFooterVisibility(View.GONE);
            loadMoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * 增加搜索到图片至list
     */
    public List<String> extractPicPaths(EditText et) {
        List<String> picPaths = new ArrayList<String>();

        //正则表达式
        Pattern p = Pattern.compile("\\[([^\\[\\]]+)\\]");
        Matcher m = p.matcher(et.getText().toString());
        picPaths.clear();//防止出现重复的paths，格式甚至别的格式，所以清空集合
        while (m.find()) {
            // The group already excludes brackets, so this replace leaves it unchanged. Example:
            // "hi[/sd/a.jpg]<img size='10,20'/>" gives ["/sd/a.jpg"].
            String param = m.group(1).replaceAll("\\[|\\]", "");
            com.orhanobut.logger.Logger.e("edit_view=" + param);
            picPaths.add(param);
        }
        return picPaths;
    }

    /**
     * 更多-》插入图片
     */
    protected void insertPictures(String[] paths, EditText etContent) {
        boolean isContainChar = false;
        for (String imgPath : paths) {
            com.orhanobut.logger.Logger.e("origin_img=" + imgPath);
            String origin_img = imgPath;
            // A '[' or ']' inside a path would break the bracket token, so each one becomes '0'
            // and the file is renamed on disk to match.
            if (imgPath.contains("[")) {
                imgPath = imgPath.replace("[", "0");
                isContainChar = true;
            }
            if (imgPath.contains("]")) {
                imgPath = imgPath.replace("]", "0");
                isContainChar = true;
            }
            if (isContainChar) {
                File oldfile = new File(origin_img);
                File newfile = new File(imgPath);
                oldfile.renameTo(newfile);
            }
            // Loaded after the rename, so a failed rename leaves no file at the new path and the
            // "not a picture" toast is shown.
            Bitmap bitmap = ImageUtils.loadBitmap(imgPath);
            if (bitmap == null) {
                showToast(imgPath + getString(R.string.picture_is_not));
            } else {
                com.orhanobut.logger.Logger.e("rename_img=" + imgPath);
                // The size in the token is that of the bitmap as loaded, taken before the bitmap
                // is scaled to the 200x200 thumbnail.
                String right = "]<img size='" + bitmap.getWidth() + ","
                        + bitmap.getHeight() + "'/>";
                bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, false);
                ImageSpan span;
                span = new ImageSpan(BasePostActivity.this, bitmap);
                String tempUrl = "[" + imgPath + right;
                SpannableString spanString = new SpannableString(tempUrl);
                // The span covers the whole token, so the user sees only the thumbnail and not the
                // path text.
                spanString.setSpan(span, 0, tempUrl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int index = etContent.getSelectionStart();
                Editable edit_text = etContent.getEditableText();
                // With no cursor, or the cursor at the end, the token is appended; otherwise it
                // goes in at the cursor.
                if (index < 0 || index >= edit_text.length()) {
                    edit_text.append(spanString);
                } else {
                    edit_text.insert(index, spanString);
                }
                LogUtils.d("插入的图片：" + spanString.toString());
            }
        }
    }

    /**
     * 检查发布文本字数
     */
    public boolean checkContentLength(EditText et, boolean hasPic, boolean isComment) {
        String tempPostContent = et.getText().toString().trim();
        boolean reuslt = false;
        if (tempPostContent != null) {
            // Example: "[/a.jpg]<img size='1,2'/>hello" becomes "hello" (length 5). That fails a
            // post without pictures (below 6) but passes a post with pictures or a comment.
            tempPostContent = tempPostContent.replaceAll("\\[([^\\[\\]]+)\\]", "");
            //正则表达式
            tempPostContent = tempPostContent.replaceAll("\\<([^\\[\\]]+)\\>", "");
            if (hasPic) {
                if (!isComment) {
                    reuslt = tempPostContent.length() <= 6000;
                } else {
                    reuslt = tempPostContent.length() <= 200;
                }
            } else {
                if (isComment) {
                    reuslt = tempPostContent.length() <= 200;
                } else {
                    reuslt = tempPostContent.length() >= 6
                            && tempPostContent.length() <= 6000;
                }
            }
        }
        return reuslt;
    }

    /**
     * 评论检查
     */
    public boolean checkComment(String comment, EditText etComment) {
        boolean checkResult = false;
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.showShort(this, getString(R.string.comment_content_is_empty));
        } else {
            List<String> list = extractPicPaths(etComment);
            if (list != null && list.size() > 0) {
                if (!checkContentLength(etComment, true, true)) {
                    ToastUtils.showShort(this, getString(R.string.max_content_length));
                } else {
                    checkResult = true;
                }
            } else {
                if (!checkContentLength(etComment, false, true)) {
                    ToastUtils.showShort(this, getString(R.string.max_content_length));
                } else {
                    checkResult = true;
                }
            }
        }
        return checkResult;
    }

    /**
     * Depends on addLoadMoreFooter having run.
     */
    protected void showLoading() {
        loadMoreProgress.setVisibility(View.VISIBLE);
        loadMoreText.setText(R.string.data_loading);
    }

    /**
     * isLikeRate is the post's current like state. When it is 1, the post becomes unliked and the
     * count drops (7 becomes 6). Otherwise it becomes liked and the count rises, but only when
     * likeRate is not negative.
     */
    public void likePost(final int isLikeRate, long postId, final int position, int postType, final int likeRate,
                         final PostListAdapter basicPostLvAdapter) {
        PostLikeApi.likePost(this, isLikeRate, postId + "", postType, new Callback<Result>() {
            @Override
            public void onResult(Result result) {
                // The callback changes the item at position when the reply arrives; if the list
                // changed in the meantime, another item is updated.
                if (result != null && result.getResult().equals("success")){
                    BasicPost basicPost = (BasicPost) basicPostLvAdapter
                            .items.get(position);
                    if(isLikeRate==1){
                        basicPost.setIsLikeInt(0);
                        basicPost.setLikeRate(likeRate - 1);
                    }else if(likeRate>=0){
                        basicPost.setIsLikeInt(1);
                        basicPost.setLikeRate(likeRate + 1);
                    }
                    basicPostLvAdapter.items.set(position, basicPost);
                    basicPostLvAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * type is the post's current favorite flag. The same cancelFavorite call is used in both
     * directions, and type 0 marks the post as favorited after success.
     */
    public void favoritePost(final int type, final Long postId, final int position,
                             final int postTye,final PostListAdapter basicPostLvAdapter) {

        FavoriteApi.cancelFavorite(this, type, postId + "", postTye, new Callback<Result>() {
            @Override
            public void onResult(Result result) {
                 if (result != null && result.getResult().equals("success")){
                    BasicPost basicPost = (BasicPost) basicPostLvAdapter
                            .items.get(position);
                    if(type==0){
                        basicPost.setIsFavoriteInt(1);
                        ToastUtils.showShortRes(BasePostActivity.this,R.string.collect_success);
                     }else{
                        basicPost.setIsFavoriteInt(0);
                        ToastUtils.showShortRes(BasePostActivity.this,R.string.cancel_collect_success);
                     }
                    basicPostLvAdapter.items.set(position, basicPost);
                  basicPostLvAdapter.notifyDataSetChanged();
                 }
             }
            });
         }

    /**
     * Removes the item by position after the server confirms the delete, so position must still
     * point to that post.
     */
    public void deletePost(long postId, int postType,final int position,
                           final PostListAdapter basicPostLvAdapter) {
        PostDeleteApi.deletePost(this, postId + "", postType, new Callback<Result>() {
                    @Override
                    public void onResult(Result result) {
                        if(result!=null&&result.getResult().equals("success")){
                            basicPostLvAdapter.getItems().remove(position);
                            basicPostLvAdapter.notifyDataSetChanged();
                            ToastUtils.showShortRes(BasePostActivity.this,R.string.delete_success);
                        }
                    }
                }
        );
    }

    /**
     * Delegates token fetching for the given user to a new LoginTokenManager.
     */
    public void  updateUserInfo(UserInfo userInfo){
        LoginTokenManager loginTokenManager = new LoginTokenManager();
        loginTokenManager.fetchToken(userInfo, this);
    }

    /**
     * Turns on JavaScript, DOM storage, database and app cache, and fits wide pages to the screen.
     * A null WebView is ignored.
     */
    public void configWebSettings(WebView mWebView) {
        if (mWebView!=null){
           WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            //支持内容重新布局
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSaveFormData(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT );
            //缓存模式如下：
            //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
            //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
            //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
            //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
            //支持缓存数据
            mWebView.getSettings().setDomStorageEnabled(true);
            //设置可以访问数据库
            mWebView.getSettings().setDatabaseEnabled(true);
            //开启应用缓存
            mWebView.getSettings().setAppCacheEnabled(true);
        }
    }

    /**
     * 保存用户信息
     * @param mainActivity
     * @param enurl
     * @return
     */
    protected UserInfo parseUserInfo(Activity mainActivity, String enurl) {
        HashMap<String, String> keyValue = parseQuery(enurl.substring(enurl.indexOf("?")+1));
        UserInfo userInfo =new UserInfo();
        if (keyValue.containsKey("userid")) {
            // With login_type "b", the user id is stored negated, so "userid=12" becomes -12. A
            // non-numeric userid, yd_total or yd_left throws NumberFormatException to the caller.
            if (SharedPrefsUtils.getString(mainActivity,"login_type","").equals("b")){
                userInfo.setUserid(0-Integer.valueOf(keyValue.get("userid")));
            }else{
                userInfo.setUserid(Integer.valueOf(keyValue.get("userid")));
            }
        }
        if (keyValue.containsKey("photo")) {
            userInfo.setPhoto(keyValue.get("photo"));
        }
        if (keyValue.containsKey("nickname")) {
            userInfo.setNickname(keyValue.get("nickname"));
        }
        if (keyValue.containsKey("mobile")) {
            userInfo.setMobile(keyValue.get("mobile"));
        }
        if (keyValue.containsKey("name")) {
            userInfo.setName(keyValue.get("name"));
        }
        if (keyValue.containsKey("babies")) {
            userInfo.setBabies(keyValue.get("babies"));
        }
        if (keyValue.containsKey("yd_total")) {
            userInfo.setYd_total(Integer.parseInt(keyValue.get("yd_total")));
        }
        if (keyValue.containsKey("yd_left")) {
            userInfo.setYd_left(Integer.parseInt(keyValue.get("yd_left")));
        }
            if (keyValue.containsKey("shop_url")) {
            userInfo.setShop_url(keyValue.get("shop_url"));
        }
        if (keyValue.containsKey("top_shop_name")) {
            userInfo.setTop_shop_name(keyValue.get("top_shop_name"));
        }
        if (keyValue.containsKey("top_shop_addr")) {
            userInfo.setTop_shop_addr(keyValue.get("top_shop_addr"));
        }
        if (keyValue.containsKey("shop_owner")) {
            userInfo.setShop_owner(keyValue.get("shop_owner"));
        }
        if (keyValue.containsKey("pshop_id")) {
            // "pshop_id=" with no value is stored as "0", not as an empty string.
            if(TextUtils.isEmpty(keyValue.get("pshop_id"))){
                userInfo.setPshop_id("0");
            }else{
                userInfo.setPshop_id(keyValue.get("pshop_id"));
            }
        }
        if (keyValue.containsKey("ban_to_post")) {
            userInfo.setBan_to_post(keyValue.get("ban_to_post"));
        }
        LogUtils.i("save-userInfo=" + userInfo.toString());
        UserInfoStore.getInstance().saveUserInfo(this, userInfo);
        return userInfo;
    }
    /**
     * 解析url
     */
    private HashMap<String, String>  parseQuery(String url) {
        HashMap<String,String> mapRequest = new HashMap<String,String>();
        if(url!= null){
            String[] arrSplit =null;
            //每个键值为一组
            arrSplit=url.split("[&]");
            for(String strSplit:arrSplit){
                String[] arrSplitEqual=null;
                arrSplitEqual= strSplit.split("[=]");
                //解析出键值
                if(arrSplitEqual.length>1){
                    //正确解析
                    mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
                }else{
                    if(!"".equals(arrSplitEqual[0])){
                        //只有参数没有值，值记为空
                        mapRequest.put(arrSplitEqual[0], "");
                    }
                }
            }
        }
        return mapRequest;
    }
    /**
     * Adds a centered 18sp TextView to the list's parent and sets it as the empty view. The parent
     * must be a ViewGroup, and every call adds one more view.
     */
    public void setEmptyText(ListView listView,String text) {
        ViewGroup viewGroup = (ViewGroup) listView.getParent();
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        viewGroup.addView(textView);
        listView.setEmptyView(textView);
    }

    /**
     * Opens the action sheet for the post at position. The post's author gets report, favorite or
     * unfavorite, and delete; everyone else gets report and favorite or unfavorite.
     */
    public void showPostOperations(final int position,final PostListAdapter basicPostLvAdapter) {
        final BasicPost basicPost = (BasicPost) basicPostLvAdapter.items.get(position);
        final int postTypeCopy;
        // postTypeCopy is the type sent to the delete and favorite APIs: 0 when the type is
        // unknown, 5 for post source 4, and otherwise the post's own type.
        if(basicPost.getPostType() == null){
            postTypeCopy = 0;
        }else{
            if(basicPost.getPostSource() == 4){
                postTypeCopy = 5;
            }else{
                postTypeCopy = basicPost.getPostType();
            }
        }
        final Intent intent = new Intent();
        // Ownership compares publisherId with the stored user id. Because of parseUserInfo, that
        // id is negative for login_type "b".
        if (basicPost.getPublisherId() == UserInfoStore.getInstance().loadUserInfo(this).getUserid()){
            String[] operations;
            if(basicPost.getIsFavoriteInt() == 0){
                operations = new String[]{getString(R.string.report),
                        getString(R.string.collect), getString(R.string.delete)};
            } else {
                operations = new String[]{getString(R.string.report),
                        getString(R.string.cancel_collect), getString(R.string.delete)};
            }
            ActionSheetDialog bottomDialogPostOperation = new ActionSheetDialog(this, 3, operations);
            bottomDialogPostOperation.show();
            bottomDialogPostOperation.setOperationListener(new ActionSheetDialog.OperationListener() {

                @Override
                public void onOption1() {

                }

                @Override
                public void onOption2() {
                }
                @Override
                public void onOption3() {

                }
                @Override
                public void onOption4() {

                }

                @Override
                public void onDelete() {
                    deletePost(basicPost.getPostId(), postTypeCopy, position, basicPostLvAdapter);
                }

                @Override
                public void onFavorite() {
                    favoritePost(basicPost.getIsFavoriteInt(),basicPost.getPostId(), position, postTypeCopy,
                            basicPostLvAdapter);
                }

                @Override
                public void onReport() {
                    String repObjectName;
                    if(basicPost.getPublisher() != null){
                        repObjectName = basicPost.getPublisher().getName();
                    }else{
                        // With no publisher object, publisher id 1 is shown as the platform's name
                        // and any other id as anonymous.
                        if(basicPost.getPublisherId() == 1){
                            repObjectName = getString(R.string.xiaomeng_platform);
                        }else{
                            repObjectName = getString(R.string.niming);
                        }
                    }
                    int postType;
                    // The report screen's postType is the reverse flag: 1 for an unknown type or
                    // type 0, and 0 for any other type.
                    if(basicPost.getPostType() == null || basicPost.getPostType() == 0){
                        postType = 1;
                    }else {
                        postType = 0;
                    }
                    intent.setClass(BasePostActivity.this, ReportActivity.class);
                    intent.putExtra("repObjectName", repObjectName);
                    intent.putExtra("repObjectId", basicPost.getPublisherId());
                    intent.putExtra("postId", basicPost.getPostId());
                    intent.putExtra("commentId", 0);
                    intent.putExtra("postType", postType);
                    startActivity(intent);
                }
            });
        }else {
            String[] operations;
            if(basicPost.getIsFavoriteInt() == 0){
                operations = new String[]{getString(R.string.report),
                        getString(R.string.collect)};
            } else {
                operations = new String[]{getString(R.string.report),
                        getString(R.string.cancel_collect)};
            }
            ActionSheetDialog bottomDialogPostOperation = new ActionSheetDialog(this, 2, operations);
            bottomDialogPostOperation.show();
            bottomDialogPostOperation.setOperationListener(new ActionSheetDialog.OperationListener() {

                @Override
                public void onOption1() {

                }

                @Override
                public void onOption2() {
                }
                @Override
                public void onOption3() {

                }
                @Override
                public void onOption4() {

                }

                @Override
                public void onDelete() {
                }

                @Override
                public void onFavorite() {
                    favoritePost(basicPost.getIsFavoriteInt(),basicPost.getPostId(), position, postTypeCopy,
                            basicPostLvAdapter);
                }

                @Override
                public void onReport() {
                    String repObjectName;
                    if(basicPost.getPublisher() != null){
                        repObjectName = basicPost.getPublisher().getName();
                    }else{
                        if(basicPost.getPublisherId() == 1){
                            repObjectName = getString(R.string.xiaomeng_platform);
                        }else{
                            repObjectName = getString(R.string.niming);
                        }
                    }
                    int postType;
                    if(basicPost.getPostType() == null || basicPost.getPostType() == 0){
                        postType = 1;
                    }else {
                        postType = 0;
                    }
                    intent.setClass(BasePostActivity.this, ReportActivity.class);
                    intent.putExtra("repObjectName", repObjectName);
                    intent.putExtra("repObjectId", basicPost.getPublisherId());
                    intent.putExtra("postId", basicPost.getPostId());
                    intent.putExtra("commentId", 0);
                    intent.putExtra("postType", postType);
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * Reads WeChat pay parameters from a decoded URL, then sends the request only when a callback
     * URL follows "callback=". Decoding and parse errors are only logged.
     */
    public void handlePayUrl(String payUrl) {
        com.orhanobut.logger.Logger.e("url=" + payUrl);
        try {

            payUrl = URLDecoder.decode(payUrl, "UTF-8");
            Uri uri = Uri.parse(payUrl);
            String appid = uri.getQueryParameter("appid");
            String partnerid = uri.getQueryParameter("partnerid");
            String prepayid = uri.getQueryParameter("prepayid");
            String noncestr = uri.getQueryParameter("noncestr");
            String timestamp = uri.getQueryParameter("timestamp");
            String sign = uri.getQueryParameter("sign");
            PayInfo payInfo = new PayInfo(appid, partnerid, prepayid, noncestr, timestamp, sign);
            payCallbackUrl = payUrl.substring(payUrl.indexOf("callback=") + 9);
            if (!TextUtils.isEmpty(payCallbackUrl)) {
                if (payCallbackUrl.contains("?")) {
                    payCallbackUrl += "&status=";
                } else {
                    payCallbackUrl += "?status=";
                }
                com.orhanobut.logger.Logger.e(payInfo.toString());
                com.orhanobut.logger.Logger.e("callback=" + payCallbackUrl);
                sendWxPay(payInfo);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** WeChat's pay answer (WXPayEntryActivity): the page's callback URL gets status 1 or 0. */
    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters first so that each registration in sendWxPay handles exactly one result.
            LocalBroadcastManager.getInstance(BasePostActivity.this).unregisterReceiver(this);
            // A missing errCode defaults to -100 and counts as failure; only errCode 0 sends
            // status "1".
            int errCode = intent.getIntExtra("errCode", -100);
            if (errCode != 0) {
                ToastUtils.showShort(BasePostActivity.this, "支付失败,errCode=" + errCode);
            }
            // If the window holds no WebView, the callback URL is not loaded at all.
            WebView page = findWebView(getWindow().getDecorView());
            if (page != null) {
                page.loadUrl(payCallbackUrl + (errCode == 0 ? "1" : "0"));
            }
        }
    };

    /**
     * Depth-first search in child order that returns the first WebView found, or null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A null PayInfo shows a parameter error. Without WeChat installed, it shows a toast. If
     * registerApp fails, nothing is sent and no message appears.
     */
    private void sendWxPay(PayInfo info) {
        if (info != null) {
            wxApi = WXAPIFactory.createWXAPI(this, null);
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showShort(this, getString(R.string.no_wx));
            } else {
                if (wxApi.registerApp(info.getAppId())) {
                    PayReq req = new PayReq();
                    req.appId = info.getAppId();
                    req.partnerId = info.getPartnerid();
                    req.prepayId = info.getPrepayid();
                    req.nonceStr = info.getNoncestr();
                    req.timeStamp = info.getTimestamp();
                    req.packageValue = info.getPackageInfo();
                    req.sign = info.getSign();
                    // The receiver is registered before sendReq so that a fast result broadcast is
                    // not missed.
                    LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, new IntentFilter(WebPayFragment.PAY_RESULT_ACTION));
                    wxApi.sendReq(req);
                }
            }
        } else {
            ToastUtils.showShort(this, getString(R.string.wx_params_error));
        }
    }

    /**
     * Handles replies from the share reports, which all use what 17. A reply whose result is not
     * "success" shows the network-check message.
     */
    Handler handler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 17:
                    SignDetailTotalBean bean = GsonUtils.fromJson(result,SignDetailTotalBean.class);
                    if (!bean.getResult().equals("success")){
                        ToastUtils2.showMessage(BasePostActivity.this,"请检查网络连接");
                        return;
                    }
                    break;

            }
        }
    };
    /**
     * 上报用户分享成功
     * @param str
     */
    public void reportActShare(String str) {
        String timestamp = Long.toString((new Date()).getTime() / 1000);
        String shareUrl = ApiEndpoints.baseUrl
                + ApiEndpoints.activityHasSharedPath+ "?actId="+str+"&timestamp=" + timestamp;
        Map<String, String> map = new HashMap<String, String>();
        map.put("actId", str);
        Log.i("TEST", "分享成功后更新分享数返回-=-=->"+shareUrl);
        HttpRequestUtils.postRequest(this, map, shareUrl,handler,17);
    }

    /**
     * 上报用户分享成功
     * @param str
     */
    public void reportGambitShare(String str) {
        String timestamp = Long.toString((new Date()).getTime() / 1000);
        String shareUrl = ApiEndpoints.baseUrl
                + ApiEndpoints.gambitSharePath+ "?gambitId="+str+"&timestamp=" + timestamp;
        Map<String, String> map = new HashMap<String, String>();
        map.put("gambitId", str);
        Log.i("TEST", "分享成功后更新分享数返回-=-=->"+shareUrl);
        HttpRequestUtils.getRequest(this, map, shareUrl,handler,17);
    }

    /**
     * 课堂分享的时候上报
     * @param str
     */
    public void reportPostShare(String str) {
        String timestamp = Long.toString((new Date()).getTime() / 1000);
        String shareUrl = ApiEndpoints.baseUrl
                + ApiEndpoints.classroomSharePath+ "?postId="+str+"&timestamp=" + timestamp;
        Map<String, String> map = new HashMap<String, String>();
        map.put("postId", str);
        Log.i("TEST", "分享成功后更新分享数返回-=-=->"+shareUrl);
        HttpRequestUtils.getRequest(this, map, shareUrl,handler,17);
    }
    /**
     * 上报-话题--分享
     * @param str
     */
    public void reportTopicShare(String str) {
        String timestamp = Long.toString((new Date()).getTime() / 1000);
        String shareUrl = ApiEndpoints.baseUrl
                + ApiEndpoints.topicAddShareCountPath+ "?postId="+str+"&timestamp=" + timestamp;
        Map<String, String> map = new HashMap<String, String>();
        map.put("postId", str);
        Log.i("TEST", "专题分享成功后更新分享数返回-=-=->"+shareUrl);
        HttpRequestUtils.postRequest(this, map, shareUrl,handler,17);
    }
}
