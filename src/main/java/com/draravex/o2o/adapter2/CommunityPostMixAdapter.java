/*
 * Backs a list of CommuPostItemlBean posts in which each row can open an action popup. getView
 * picks a layout by view type, fills in the post fields, and wires the row's rl_opra area. A tap
 * on that area compares the post's publisher with the logged-in user: a match opens
 * showDeletePopup, anything else opens showOpraPopup. Both popups report the chosen action through
 * OnOpraListener as a type string plus the list position. The listener must be set with
 * setOnOpraListener before a popup item is tapped, since the popups call it directly.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.modelvip.CommuPostItemlBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class CommunityPostMixAdapter extends BaseAdapter {

    List<CommuPostItemlBean> posts;

    Context context;


    public CommunityPostMixAdapter(Context context, List<CommuPostItemlBean> posts){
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
        return position;
    }

    /**
     * View type codes; getView switches on the value that getItemViewType returns.
     */
    public static final int TYPE_MULTI_IMAGE = 0;
    public static final int TYPE_SINGLE_IMAGE = 1;

    /**
     * Returns the multi-image type for every position, so every row is built from
     * adapter_vip_community_post.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_MULTI_IMAGE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);


        switch (viewType) {
            case TYPE_MULTI_IMAGE:{

                // A recycled row is reused as it is, and every field is rewritten below because it
                // still holds an earlier post's values.
                if(convertView==null)
                {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_vip_community_post, null);
                }

                RelativeLayout rl_opra = convertView.findViewById(R.id.rl_opra);
                // The position is written into the tag on every bind. The tap handler reads it
                // back from the tag, so a recycled row reports the post it currently shows.
                rl_opra.setTag(position);
                final ImageView iv_opra = convertView.findViewById(R.id.iv_opra);
                LinearLayout ll_top_ima = convertView.findViewById(R.id.ll_top_ima);
                TextView tv_type =(TextView)convertView.findViewById(R.id.tv_type);
                TextView tv_type2 =(TextView)convertView.findViewById(R.id.tv_type2);
                TextView title = (TextView) convertView.findViewById(R.id.tv_title);
                TextView content = (TextView) convertView.findViewById(R.id.tv_content);
                TextView name = (TextView) convertView.findViewById(R.id.tv_name);
                TextView time = (TextView) convertView.findViewById(R.id.tv_time);
                TextView look = (TextView) convertView.findViewById(R.id.tv_look);
                TextView comment = (TextView) convertView.findViewById(R.id.tv_comment);
                ImageView image0 = (ImageView) convertView.findViewById(R.id.iv_0);
                ImageView image1 = (ImageView) convertView.findViewById(R.id.iv_1);
                ImageView image2 = (ImageView) convertView.findViewById(R.id.iv_2);
                ImageView image3 = (ImageView) convertView.findViewById(R.id.iv_3);



                title.setText(posts.get(position).getPostTitle());
                content.setText(posts.get(position).getPostAbstract());
                // A post without a publisher is labelled "平台".
                if(posts.get(position).getPublisher()!=null) {
                    name.setText(posts.get(position).getPublisher().getName());
                }else{
                    name.setText("平台");
                }
                time.setText(posts.get(position).getPublishTime());
                look.setText(posts.get(position).getClickRate());
                comment.setText(posts.get(position).getComments());


                // One photo shows the single large image. More than two photos fill the
                // three-image strip from entries 0 to 2 and hide the abstract text; for example,
                // four photos load only the first three. Every other count, including zero, hides
                // both image areas and shows the abstract. Each branch sets all three views
                // because the row may be recycled.
                if(posts.get(position).getPostPhotoes().length>0&&posts.get(position).getPostPhotoes().length<2){
                    ll_top_ima.setVisibility(View.GONE);
                    image0.setVisibility(View.VISIBLE);
                    Glide.with(context).load(posts.get(position).getPostPhotoes()[0]).error(R.drawable.image_default).into(image0);
                    content.setVisibility(View.VISIBLE);
                }else if(posts.get(position).getPostPhotoes().length>2){
                    ll_top_ima.setVisibility(View.VISIBLE);
                    image0.setVisibility(View.GONE);
                    Glide.with(context).load(posts.get(position).getPostPhotoes()[0]).error(R.drawable.image_default).into(image1);
                    Glide.with(context).load(posts.get(position).getPostPhotoes()[1]).error(R.drawable.image_default).into(image2);
                    Glide.with(context).load(posts.get(position).getPostPhotoes()[2]).error(R.drawable.image_default).into(image3);
                    content.setVisibility(View.GONE);


                }else {
                    content.setVisibility(View.VISIBLE);
                    ll_top_ima.setVisibility(View.GONE);
                    image0.setVisibility(View.GONE);
                }

                rl_opra.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Reads back the position stored as the tag; toString followed by
                        // Integer.valueOf turns the boxed tag into an int.
                        int pos = Integer.valueOf(v.getTag().toString());


                        Log.i("TEST","position=-=-=>"+ pos);

                        // Keeps its initial value unless the login preference reads "1". In that
                        // case it becomes the stored user's id as a string, so it can be compared
                        // with the publisher's user id below.
                        String tmpUserId = "+2";
                        // 判断是否有该用户是否登录
                        if (PrefUtils.getString(context, "Login", "IsOn").equals("1")) {
                            tmpUserId = String.valueOf(UserInfoStore.getInstance().loadUserInfo(context).getUserid());
                        }

                        // The null check comes first, so posts without a publisher go straight to
                        // the general popup. Only a publisher whose user id equals tmpUserId gets
                        // the delete popup.
                        if (posts.get(pos).getPublisher()!=null&&posts.get(pos).getPublisher().getUserId().equals(tmpUserId)){
                            showDeletePopup(iv_opra,pos);
                        }else{
                            showOpraPopup(iv_opra,pos);
                        }

                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                break;
            }
            case TYPE_SINGLE_IMAGE:{

                // This branch inflates the layout with a single thumbnail and sets the literal
                // text "name" as the publisher name.
                if(convertView==null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_vip_community_post2, null);
                }

                TextView title = (TextView) convertView.findViewById(R.id.tv_title);
                TextView content = (TextView) convertView.findViewById(R.id.tv_content);
                TextView name = (TextView) convertView.findViewById(R.id.tv_name);
                TextView time = (TextView) convertView.findViewById(R.id.tv_time);
                TextView look = (TextView) convertView.findViewById(R.id.tv_look);
                TextView comment = (TextView) convertView.findViewById(R.id.tv_comment);
                ImageView image1 = (ImageView) convertView.findViewById(R.id.iv_1);


                title.setText(posts.get(position).getPostTitle());
                content.setText(posts.get(position).getPostAbstract());
                name.setText("name");
                time.setText(posts.get(position).getPublishTime());
                look.setText(posts.get(position).getClickRate());
                comment.setText(posts.get(position).getComments());


                // Unlike the multi-image branch, this branch checks the photo array for null
                // before reading its length. Any non-empty array shows its first photo.
                if(posts.get(position).getPostPhotoes()!=null&&posts.get(position).getPostPhotoes().length>0){
                    image1.setVisibility(View.VISIBLE);
                    Glide.with(context).load(posts.get(position).getPostPhotoes()[0]).error(R.drawable.image_default).into(image1);
                }else{
                    image1.setVisibility(View.GONE);
                }

                break;
            }

        }





        return convertView;
    }


    /**
     * Builds a focusable popup anchored below v_view, shifted 150 px left and 10 px down, with an
     * ll_store item and an ll_jubao item. A background drawable set together with
     * setOutsideTouchable lets a touch outside the popup close it.
     */
    public void showOpraPopup(View v_view,final int position){
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_vip_commupost_opra, null);
        final PopupWindow popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v_view,-150,10);
        LinearLayout ll_store = view.findViewById(R.id.ll_store);
        LinearLayout ll_jubao = view.findViewById(R.id.ll_jubao);

        ImageView iv_store =  view.findViewById(R.id.iv_store);

        // An IsFavorite value of "1" selects commu_vip_store as the store icon; any other value
        // selects commu_vip_store2. The field must be non-null for equals to be called.
        if(posts.get(position).getIsFavorite().equals("1")){
            iv_store.setBackgroundResource(R.drawable.commu_vip_store);
        }else{
            iv_store.setBackgroundResource(R.drawable.commu_vip_store2);
        }

        ll_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The popup is dismissed before the listener runs. The store item reports type "1"
                // and the ll_jubao item below reports "2", each with the position passed in.
                popupWindow.dismiss();
                opraListener.onOpra("1",position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ll_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                popupWindow.dismiss();
                opraListener.onOpra("2",position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Same popup setup as showOpraPopup, but inflated from popwin_vip_commupost_opra2; its
     * ll_delete item reports type "3".
     */
    public void showDeletePopup(View v_view, final int position){
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_vip_commupost_opra2, null);
        final PopupWindow popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v_view,-150,10);
        LinearLayout ll_delete = view.findViewById(R.id.ll_delete);
        LinearLayout ll_jubao =  view.findViewById(R.id.ll_jubao);

        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Here the listener is called before the popup is dismissed, the reverse of the
                // order in showOpraPopup.
                opraListener.onOpra("3",position);
                popupWindow.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }


    /**
     * Callback for popup actions. type is "1", "2" or "3", sent by the ll_store, ll_jubao and
     * ll_delete items, and position is the list index of the post.
     */
    public interface OnOpraListener{
        public void onOpra(String type,int position);
    }

    OnOpraListener opraListener;

    public void setOnOpraListener(OnOpraListener onOpraListen){
        opraListener = onOpraListen;
    }
}
