/*
 * Feeds a RecyclerView with circular avatar images for a list of publishers, capped at six rows.
 * onCreateViewHolder and onBindViewHolder forward to createViewHolder and bindHolder. Those two
 * inflate the row layout and load each publisher's photo through Glide. Callers can register an
 * item click listener through setOnItemClickListener.
 */
package com.draravex.o2o.community.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draravex.o2o.modelvip.PublishersBean;
import com.draravex.o2o.utils.CircleTransform;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

import java.util.List;

public class PublisherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<PublishersBean> publishers;

    public PublisherAdapter(Context context, List<PublishersBean> publishers) {
        this.context = context;
        this.publishers = publishers;

    }

    class PublisherViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        public PublisherViewHolder(View view){
            super(view);
            // Looks up the avatar view once per holder, so binding does not search the row again.
            avatar = (ImageView) view.findViewById(R.id.img_sign_header);
        }

    }

    public PublisherViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout attributes on the row's root element are
        // not resolved against the RecyclerView.
        PublisherViewHolder holder = new PublisherViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycelview,null));
        return holder;
    }

    public void bindHolder(final PublisherViewHolder myViewHolder, final int position) {
        // Loads the photo URL for this position cropped to a circle; if loading fails, the default
        // header drawable is shown instead.
        Glide.with(context).load(publishers.get(position).getPhoto()).transform(new BitmapTransformation[]{new CircleTransform(context)}).error(R.drawable.photo_header).into(myViewHolder.avatar);
    }

    // Shows at most six publishers
    @Override
    public int getItemCount() {
        // For example, ten publishers give a count of 6 and four give 4. Positions passed to
        // bindHolder therefore stay below both six and the list size.
        return publishers.size()<=6?publishers.size():6;
    }

    /**
     * Stays null until setOnItemClickListener is called.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }
    public interface OnItemClickListener{
        void onItemClick( int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder w, int i) {
        // The cast holds because onCreateViewHolder only produces PublisherViewHolder instances.
        bindHolder((PublisherViewHolder) w, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createViewHolder(viewGroup,i);
    }
}
