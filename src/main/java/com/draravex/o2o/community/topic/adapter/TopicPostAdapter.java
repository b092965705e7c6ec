/*
 * Binds community post beans to ListView rows. Each row shows title, abstract, author, time, view
 * and comment counts, plus badges and photos chosen from the post's flags. getView picks a layout
 * from getItemViewType and reuses convertView when one is given. getItemViewType returns
 * TYPE_NORMAL for every position, so the normal layout is the one built. showOperationPopup opens
 * a separate dropdown for one position and sets its favourite icon from that post's flag.
 */
package com.draravex.o2o.community.topic.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.modelvip.CommuPostItemlBean;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

import java.util.List;

public class TopicPostAdapter extends BaseAdapter{
    Context context;
    List<CommuPostItemlBean> posts;
    /**
     * View type constants switched on in getView; getItemViewType decides which one each position
     * gets.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_COMPACT = 1;


    public TopicPostAdapter(Context context, List<CommuPostItemlBean> posts)
    {
        this.context = context;
        this.posts = posts;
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
        // Ids are plain positions, so an item's id changes when earlier items are inserted or
        // removed.
        return position;
    }



    @Override
    public int getItemViewType(int position) {
        return TYPE_NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A non-null convertView is rebound in place. Each branch below therefore sets every
        // visibility it touches, clearing state left over from the row shown before.
        View v = convertView;
        switch (type) {
            case TYPE_NORMAL:
                if (v == null ) {
                    v = LayoutInflater.from(context).inflate(R.layout.adapter_vip_topic_post, null);

                }
                RelativeLayout rl_opra = (RelativeLayout) v.findViewById(R.id.rl_opra);
                // The tag carries the row position, so a handler on this area can find the post
                // from the view alone.
                rl_opra.setTag(position);
                ImageView view = (ImageView) v.findViewById(R.id.iv_opra);
                LinearLayout ll_top_ima = (LinearLayout) v.findViewById(R.id.ll_top_ima);
                TextView tv_type = (TextView) v.findViewById(R.id.tv_type);
                TextView tv_type2 = (TextView) v.findViewById(R.id.tv_type2);
                TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
                TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
                TextView tv_look = (TextView) v.findViewById(R.id.tv_look);
                TextView tv_comment = (TextView) v.findViewById(R.id.tv_comment);
                final ImageView iv_0 = (ImageView) v.findViewById(R.id.iv_0);
                final ImageView iv_1 = (ImageView) v.findViewById(R.id.iv_1);
                ImageView iv_2 = (ImageView) v.findViewById(R.id.iv_2);
                ImageView iv_3 = (ImageView) v.findViewById(R.id.iv_3);
                tv_title.setText(posts.get(position).getPostTitle());
                tv_content.setText(posts.get(position).getPostAbstract());
                // Both flags are strings compared with "1". Top wins over highlight: a post with
                // both flags shows only tv_type, a highlight-only post shows tv_type2, and a post
                // with neither flag shows no badge.
                if (posts.get(position).getIsHighlight().equals("1") && posts.get(position).getIsTop().equals("1")) {
                    tv_type.setVisibility(View.VISIBLE);
                    tv_type2.setVisibility(View.GONE);
                } else if (posts.get(position).getIsHighlight().equals("1")) {
                    tv_type2.setVisibility(View.VISIBLE);
                    tv_type.setVisibility(View.GONE);
                } else if (posts.get(position).getIsTop().equals("1")) {
                    tv_type.setVisibility(View.VISIBLE);
                    tv_type2.setVisibility(View.GONE);
                } else {
                    tv_type.setVisibility(View.GONE);
                    tv_type2.setVisibility(View.GONE);
                }
                // A post without a publisher is credited to the fixed platform label.
                if(posts.get(position).getPublisher()!=null)
                tv_name.setText(posts.get(position).getPublisher().getName());
                else tv_name.setText("平台");
                tv_time.setText(posts.get(position).getPublishTime());
                // The click rate is joined with the view suffix, so a rate of 35 shows as 35
                // followed by that suffix.
                tv_look.setText(posts.get(position).getClickRate() + "浏览");
                tv_comment.setText(posts.get(position).getComments());
                // The photo count picks the layout. Exactly one photo shows the large single image
                // with the abstract. Three or more fill the three-image strip from the first three
                // URLs and hide the abstract. Any other count, such as zero, falls to the last
                // branch, which hides both image areas.
                if (posts.get(position).getPostPhotoes().length > 0&&posts.get(position).getPostPhotoes().length <2) {
                    ll_top_ima.setVisibility(View.GONE);
                    iv_0.setVisibility(View.VISIBLE);
                    Glide.with(context).load(posts.get(position).getPostPhotoes()[0]).error(R.drawable.image_default).into(iv_0);
                    tv_content.setVisibility(View.VISIBLE);
                }else  if(posts.get(position).getPostPhotoes().length >2){
                    ll_top_ima.setVisibility(View.VISIBLE);
                    iv_0.setVisibility(View.GONE);
                    // The first URL goes into iv_1, not iv_0, because iv_0 is the single-image
                    // view, which this branch hides.
                    Glide.with(context).load(posts.get(position).getPostPhotoes()[0]).error(R.drawable.image_default).into(iv_1);
                    Glide.with(context).load(posts.get(position).getPostPhotoes()[1]).error(R.drawable.image_default).into(iv_2);
                    Glide.with(context).load(posts.get(position).getPostPhotoes()[2]).error(R.drawable.image_default).into(iv_3);
                    tv_content.setVisibility(View.GONE);
                }else {
                    tv_content.setVisibility(View.VISIBLE);
                    ll_top_ima.setVisibility(View.GONE);
                    iv_0.setVisibility(View.GONE);
                }

                break;
            // Compact rows show a single thumbnail and the literal text "name" in place of a
            // publisher.
            case TYPE_COMPACT:
                if (v == null) {
                    v = LayoutInflater.from(context).inflate(R.layout.adapter_vip_topic_post2, null);
                }
                TextView tv_title2 = (TextView) v.findViewById(R.id.tv_title);
                TextView tv_content2 = (TextView) v.findViewById(R.id.tv_content);
                TextView tv_name2 = (TextView) v.findViewById(R.id.tv_name);
                TextView tv_time2 = (TextView) v.findViewById(R.id.tv_time);
                TextView tv_look2 = (TextView) v.findViewById(R.id.tv_look);
                TextView tv_comment2 = (TextView) v.findViewById(R.id.tv_comment);
                ImageView iv_12 = (ImageView) v.findViewById(R.id.iv_1);
                tv_title2.setText(posts.get(position).getPostTitle());
                tv_content2.setText(posts.get(position).getPostAbstract());
                tv_name2.setText("name");
                tv_time2.setText(posts.get(position).getPublishTime());
                tv_look2.setText(posts.get(position).getClickRate() + "浏览");
                tv_comment2.setText(posts.get(position).getComments());

                // Unlike the normal branch, this one checks for a null photo array and treats it
                // like an empty one.
                if (posts.get(position).getPostPhotoes()!=null&&posts.get(position).getPostPhotoes().length > 0) {
                    iv_12.setVisibility(View.VISIBLE);
                    Glide.with(context).load(posts.get(position).getPostPhotoes()[0]).error(R.drawable.image_default).into(iv_12);
                } else {
                    iv_12.setVisibility(View.GONE);
                }
                break;
        }

        return v;
    }

    /**
     * Builds and shows a dropdown under parent, then sets the favourite icon for the post at
     * position. Position must be a valid index into posts.
     */
    public void showOperationPopup(View parent,final int position){
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_vip_commupost_opra, null);
        // A new popup is created on every call. Passing focusable as true lets it take key events
        // and be dismissed with the back key.
        PopupWindow pw = new PopupWindow(view,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);

        pw.setTouchable(true);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        // A background drawable is set because older platform versions dismiss a PopupWindow on an
        // outside touch only when it has one.
        pw.setBackgroundDrawable(new BitmapDrawable());
        // Offsets are in pixels: 150 left of parent's left edge and 10 below its bottom edge.
        pw.showAsDropDown(parent,-150,10);

        LinearLayout ll_store = (LinearLayout) view.findViewById(R.id.ll_store);
        LinearLayout ll_jubao = (LinearLayout) view.findViewById(R.id.ll_jubao);
        final ImageView iv_store = (ImageView) view.findViewById(R.id.iv_store);
        // A favourite flag of "1" selects commu_vip_store; any other value selects
        // commu_vip_store2.
        if (posts.get(position).getIsFavorite().equals("1")) {
            iv_store.setBackgroundResource(R.drawable.commu_vip_store);
        } else {
            iv_store.setBackgroundResource(R.drawable.commu_vip_store2);
        }

    }
}
