/*
 * Shows post items in a multi-type RecyclerView list on the shared item_text row, with the price
 * field hidden. Binding loads the photo and title and captures the post id and type for a tap
 * handler that routes by type. Type 0 opens PostVipDetailActivity and type 2 opens
 * VoteVipActivity2. Any other type only runs the click-trace calls and opens nothing.
 */
package com.draravex.o2o.special.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewProvider;

import com.draravex.o2o.community.PostVipDetailActivity;
import com.draravex.o2o.community.VoteVipActivity2;
import com.draravex.o2o.modelspecial.PostListBean;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

public class PostListAdapter extends ItemViewProvider {

    // Binds an item of the list to its holder
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Both casts are unchecked, so this provider must be registered only for PostListBean
        // items.
        bindPostItem((PostViewHolder) holder, (PostListBean) item);
    }

    // Creates the holder for an item of the list
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createPostHolder(inflater, parent);
    }

    @NonNull
    protected PostViewHolder createPostHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row is inflated without attaching; the RecyclerView adds it itself.
        View root = inflater.inflate(R.layout.item_text, parent, false);
        PostViewHolder holder = new PostViewHolder(root);
        return holder;
    }

    protected void bindPostItem(@NonNull final PostViewHolder holder, @NonNull final PostListBean textItem) {
        Glide.with(holder.cover.getContext()).load(textItem.getPostPhoto())
                .error(R.drawable.moren_shequ)
                .into(holder.cover);
        holder.titleView.setText(textItem.getPostTitle());
        // The id and type are copied into final locals so the anonymous listener can capture them.
        // They are fixed at bind time, and rebinding the row installs a new listener.
        final int postId = textItem.getPostId();

        final int postType = textItem.getPostType();

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Type 0 sends both values as numbers: postId as a Long and postType as an int.
                if (postType == 0){
                    Intent intent = new Intent(holder.itemLayout.getContext(), PostVipDetailActivity.class);

                    // Long.valueOf widens the int id, so the receiver has to read it with
                    // getLongExtra; getIntExtra would return its default instead.
                    intent.putExtra("postId", Long.valueOf(postId));
                    intent.putExtra("postType", postType);
                    holder.itemLayout.getContext().startActivity(intent);
                }else if (postType == 2){
                    Intent intent = new Intent(holder.itemLayout.getContext(), VoteVipActivity2.class);//投票

                    // The vote screen gets both values as Strings instead, so each target reads
                    // its extras with a different type.
                    intent.putExtra("postId", String.valueOf(postId));
                    intent.putExtra("postType", String.valueOf(postType));
                    holder.itemLayout.getContext().startActivity(intent);
                }

                // Reached for every type, including those that match neither branch, so the exit
                // call always pairs with the enter call above.
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    static class PostViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private ImageView cover;
        @NonNull
        private final TextView titleView;

        private final TextView priceView;

        private final LinearLayout itemLayout;

        PostViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_goods);
            titleView = (TextView) itemView.findViewById(R.id.tv_good_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_good_price);
            // Posts show no price, so the shared row's price view is hidden for every post holder.
            priceView.setVisibility(View.GONE);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_goods);
        }
    }
}
