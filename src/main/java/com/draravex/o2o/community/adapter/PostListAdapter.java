/*
 * Binds a list of posts to rows showing the publisher's circular avatar, name, time, location,
 * title, abstract and click, comment and like counts. Each row also gets a "more" button that
 * builds a fresh popup from dialog_more, tints its collection entry by that row's favorite flag
 * and toggles it as a drop-down under the button. The handler takes message 17 carrying a JSON
 * string, parses it as a CollectionPost, and on "success" dismisses the popup and shows a toast.
 * The currentPost, postId, isFavorite, dialogView and popupWindow fields are shared and
 * overwritten on every bind or tap, so they hold the latest row or popup.
 */
package com.draravex.o2o.community.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.adapter2.EmptyAdapter;
import com.draravex.o2o.modelvip.BasicPosts;
import com.draravex.o2o.modelvip.CollectionPost;
import com.draravex.o2o.utils.GsonUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.draravex.o2o.utils.CircleTransform;
import com.tongmenghui.o2o.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 发帖列表适配器
 */
public class PostListAdapter extends BaseAdapter implements View.OnClickListener {

    public List<BasicPosts> posts;
    private LayoutInflater inflater;
    private boolean canCollect = true;
    private BasicPosts currentPost;
    private String isFavorite;
    private String postId;
    private Context context;
    private View dialogView;
    public RequestQueue requestManager;
    private PopupWindow popupWindow;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * adapter; any what value other than 17 is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 17:// 帖子收藏返回
                    Log.i("TEST", "帖子收藏返回-=-=->" + result);
                    CollectionPost collectionPost = GsonUtils
                            .fromJson(result, CollectionPost.class);
                    String success = collectionPost.getResult();
                    // Only the exact string "success" counts as collected; any other result shows
                    // the generic error toast and leaves the popup open.
                    if (success.equals("success")) {
                        popupWindow.dismiss();
                        Toast.makeText(context, "帖子收藏成功~", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        Toast.makeText(context, "请求错误", Toast.LENGTH_LONG)
                                .show();
                    }
                    break;
            }
        };
    };

    public PostListAdapter(Context ctx, List<BasicPosts> posts) {
        inflater = LayoutInflater.from(ctx);
        this.posts = posts;
        Log.i("zhangsan", "个人主页返回的帖子列表：" + posts);
        this.context = ctx;
        // Each adapter builds its own Volley queue from the given context; the field is public so
        // callers can add requests to it.
        if (requestManager == null) {
            requestManager = Volley.newRequestQueue(ctx);
        }
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow a post if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        currentPost = posts.get(position);
        // Recycled rows are reused as is; every view is looked up and rebound below, so no state
        // from the previous post stays visible.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_post_normal1,
                    null);
        }

        ImageView userHeaderImg = (ImageView) convertView
                .findViewById(R.id.iv_lv_post_normal_img);
        TextView postNameTxt = (TextView) convertView
                .findViewById(R.id.postNameTxt);
        TextView timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
        TextView addressTxt = (TextView) convertView
                .findViewById(R.id.adrressTxt);
        LinearLayout more = (LinearLayout) convertView
                .findViewById(R.id.btn_lv_post_normal_operation);
        TextView postTitleTxt = (TextView) convertView
                .findViewById(R.id.postTitleTxt);
        TextView postCotentTxt = (TextView) convertView
                .findViewById(R.id.postCotentTxt);
        GridView gridViewImgs = (GridView) convertView
                .findViewById(R.id.gridViewImgs);
        LinearLayout layout = (LinearLayout) convertView
                .findViewById(R.id.readNumLay);
        LinearLayout commentNumLay = (LinearLayout) convertView
                .findViewById(R.id.commentNumLay);
        LinearLayout layout1 = (LinearLayout) convertView
                .findViewById(R.id.praiseNumLay);
        ImageView view = (ImageView) convertView
                .findViewById(R.id.iv_lv_post_praise_count);
        TextView clickCount = (TextView) convertView
                .findViewById(R.id.click_count);
        TextView commentCount = (TextView) convertView
                .findViewById(R.id.tv_lv_post_cmt_count);
        TextView zanCount = (TextView) convertView
                .findViewById(R.id.tv_lv_post_praise_count);

        String postTitle = currentPost.getPostTitle();
        String postTime = currentPost.getPublishTime();
        String postPosition = currentPost.getPostPosition();
        String postAbstract = currentPost.getPostAbstract();
        // The publisher is read without a check, so every post is expected to carry one.
        String headerPhoto = currentPost.getPublisher().getPhoto();
        String userName = currentPost.getPublisher().getName();
        int click = currentPost.getClickRate();
        int comments = currentPost.getComments();
        int like = currentPost.getLikeRate();
        postId = currentPost.getPostId();

        isFavorite = currentPost.getIsFavorite();

        // Avatars are cropped to a circle by CircleTransform, with moren_fang shown when the photo
        // fails to load.
        Glide.with(context).load(headerPhoto).error(R.drawable.moren_fang)
                .transform(new BitmapTransformation[]{new CircleTransform(context)}).into(userHeaderImg);

        postNameTxt.setText(userName);
        timeTxt.setText(postTime);
        addressTxt.setText("来自:" + postPosition);
        postTitleTxt.setText(postTitle);
        postCotentTxt.setText(postAbstract);
        // Numbers are turned into strings first because TextView.setText(int) would treat the
        // value as a string resource id.
        clickCount.setText("" + click);
        commentCount.setText("" + comments);
        zanCount.setText("" + like);
        // The tag is rewritten on every bind, so a recycled button always carries the position of
        // the post it currently shows.
        more.setTag(position);
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This has to run before dialogView is used below, because it inflates a new
                // dialog view and replaces the field.
                showMorePopup();
                // 判断是否收藏过这个帖子
                // The tag holds this row's position; the isFavorite field holds the last bound row.
                if ("1".equals(posts.get((Integer) v.getTag()).getIsFavorite())) {
                    dialogView.findViewById(R.id.collectionTxt)
                            .setBackgroundResource(R.drawable.collection_orange);

                } else {
                    dialogView.findViewById(R.id.collectionTxt)
                            .setBackgroundResource(R.drawable.collection_gray);

                }
                // The popup is anchored to the tapped button, so it appears directly under the
                // row's "more" control.
                toggleMorePopup(v);
            }
        });
        EmptyAdapter gridViewAdapter = new EmptyAdapter(context);
        gridViewImgs.setAdapter(gridViewAdapter);
        commentNumLay.setOnClickListener(this);
        return convertView;
    }

    /**
     * Each call inflates a new dialog and a new PopupWindow, replacing the previous ones held in
     * the fields.
     */
    private void showMorePopup() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_more,
                null);
        dialogView.findViewById(R.id.collectionTxt).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The collection entry always passes true and post type 0, whatever the
                        // row's current favorite flag is.
                        collectPost(true, 0);

                    }
                });
        // The report entry goes to this adapter's onClick, shared with each row's comment area.
        dialogView.findViewById(R.id.reportTxt).setOnClickListener(this);

        // 动态获取屏幕宽度得到popwindow的宽度
        int width = getScreenWidth(context);
        // The popup is two fifths of the screen width, for example 1080 px gives 1080 * 2 / 5 =
        // 432 px, and as tall as its content.
        popupWindow = new PopupWindow(dialogView, width * 2 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    private void collectPost(boolean isFavorite, int postType) {

        JSONObject jsonObj = new JSONObject();

    }

    // 获取屏幕宽度
    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;

    }

    /**
     * Dismisses the popup if it is showing, otherwise shows it right below v with no offset.
     */
    private void toggleMorePopup(View v) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(v, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
