/*
 * Lists posts with title, abstract, publisher, time, view and comment counts, plus a photo area
 * whose layout depends on how many photos the post has. One photo fills a single large image, more
 * than two fill a strip of three thumbnails, and any other count hides both. Rows are recycled, so
 * every path sets the visibility of both photo areas to clear what the previous row left.
 */
package com.draravex.o2o.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.modelvip.StorePostBean;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

import java.util.List;

public class StorePostAdapter extends BaseAdapter {

    Context context;
    List<StorePostBean.StorePostItemBean> posts;
    public StorePostAdapter(Context context, List<StorePostBean.StorePostItemBean> posts){
        this.context = context;
        this.posts = posts;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int i) {
        return posts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null){
            // A row is inflated only when no recycled view is supplied.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_vip_community_post, null);
        }
        LinearLayout ll_top_ima = (LinearLayout) view.findViewById(R.id.ll_top_ima);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_look = (TextView) view.findViewById(R.id.tv_look);
        TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        ImageView iv_0 = (ImageView) view.findViewById(R.id.iv_0);
        ImageView iv_1 = (ImageView) view.findViewById(R.id.iv_1);
        ImageView iv_2 = (ImageView) view.findViewById(R.id.iv_2);
        ImageView iv_3 = (ImageView) view.findViewById(R.id.iv_3);

        tv_title.setText(posts.get(i).getPostTitle());
        tv_content.setText(posts.get(i).getPostAbstract());
        tv_name.setText(posts.get(i).getPublisherName());
        tv_time.setText(posts.get(i).getPublishTime());
        tv_look.setText(posts.get(i).getClickRate());
        tv_comment.setText(posts.get(i).getComments());

        // The test length > 0 && length < 2 matches exactly one photo, which goes into the large
        // single image.
        if (posts.get(i).getPostPhotoList()!= null && posts.get(i).getPostPhotoList().length > 0 && posts.get(i).getPostPhotoList().length <2){
            ll_top_ima.setVisibility(View.GONE);
            iv_0.setVisibility(View.VISIBLE);
            Glide.with(context).load(posts.get(i).getPostPhotoList()[0]).error(R.drawable.image_default).into(iv_0);
        }else if (posts.get(i).getPostPhotoList() != null && posts.get(i).getPostPhotoList().length > 2){
            ll_top_ima.setVisibility(View.VISIBLE);
            iv_0.setVisibility(View.GONE);
            Glide.with(context).load(posts.get(i).getPostPhotoList()[0]).error(R.drawable.image_default).into(iv_1);
            Glide.with(context).load(posts.get(i).getPostPhotoList()[1]).error(R.drawable.image_default).into(iv_2);
            Glide.with(context).load(posts.get(i).getPostPhotoList()[2]).error(R.drawable.image_default).into(iv_3);
        }else {
            ll_top_ima.setVisibility(View.GONE);
            iv_0.setVisibility(View.GONE);
        }
        return view;
    }
}
