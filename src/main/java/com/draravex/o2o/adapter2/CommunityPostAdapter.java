/*
 * Backs a ListView-style widget with CommuPostItemlBean posts, building each row from
 * adapter_com_postlist. getView reuses the recycled row when one is given and looks up its child
 * views again on every call. It then writes the post's title, abstract, publisher name, time,
 * click count and comment count. The number of photos a post has decides which image area is
 * shown. The list is kept by reference, and getCount reads its current size.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.modelvip.CommuPostItemlBean;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

import java.util.List;

public class CommunityPostAdapter extends BaseAdapter {

    List<CommuPostItemlBean> posts;

    Context context;

    public CommunityPostAdapter(Context context, List<CommuPostItemlBean> posts){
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
        // The row id is just the position, so a given post's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no row is available for reuse, so a new one is inflated.
        // Otherwise every field below is overwritten, because the recycled row still shows an
        // earlier post.
        if(convertView==null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_com_postlist, null);
        }

        RelativeLayout rl_opra = convertView.findViewById(R.id.rl_opra);
        // Stores the current position as the view's tag. It is rewritten on every call, so a
        // recycled row never keeps the tag of the post it showed before.
        rl_opra.setTag(position);
        ImageView iv_opra = convertView.findViewById(R.id.iv_opra);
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
        // Posts without a publisher show the fixed label "平台" instead of a name.
        if(posts.get(position).getPublisher()!=null) {
            name.setText(posts.get(position).getPublisher().getName());
        }else{
            name.setText("平台");
        }
        time.setText(posts.get(position).getPublishTime());
        look.setText(posts.get(position).getClickRate());
        comment.setText(posts.get(position).getComments());



        // Exactly one photo shows the single large image. More than two photos show the
        // three-image strip, filled from the first three entries, and hide the comment count; for
        // example, five photos load indexes 0, 1 and 2. Every other count, including zero, hides
        // both image areas. Visibility is set in each branch because the row may be recycled.
        if(posts.get(position).getPostPhotoes().length>0&&posts.get(position).getPostPhotoes().length<2){
            ll_top_ima.setVisibility(View.GONE);
            image0.setVisibility(View.VISIBLE);
            Glide.with(context).load(posts.get(position).getPostPhotoes()[0]).error(R.drawable.image_default).into(image0);
            comment.setVisibility(View.VISIBLE);
        }else if(posts.get(position).getPostPhotoes().length>2){
            ll_top_ima.setVisibility(View.VISIBLE);
            image0.setVisibility(View.GONE);
            Glide.with(context).load(posts.get(position).getPostPhotoes()[0]).error(R.drawable.image_default).into(image1);
            Glide.with(context).load(posts.get(position).getPostPhotoes()[1]).error(R.drawable.image_default).into(image2);
            Glide.with(context).load(posts.get(position).getPostPhotoes()[2]).error(R.drawable.image_default).into(image3);
            comment.setVisibility(View.GONE);


        }else {
            ll_top_ima.setVisibility(View.GONE);
            image0.setVisibility(View.GONE);
            comment.setVisibility(View.VISIBLE);
        }



        return convertView;
    }
}
