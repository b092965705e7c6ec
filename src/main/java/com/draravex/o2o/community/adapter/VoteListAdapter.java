/*
 * Shows a ranked vote list, with each row's product photo, field name, detail id and vote count,
 * plus a badge for the first five ranks. The rank is worked out while binding: one more than the
 * previous item's stored rank, or the same rank when the two vote counts match, and it is written
 * back into the bean with setPosition. Each rank therefore depends on the row above having been
 * bound first. The holder field is shared, so applyTopMark works on whichever row getView bound
 * last.
 */
package com.draravex.o2o.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.adapter.BaseListAdapter;
import com.draravex.o2o.modelvip.TopVoteListBean;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

import java.util.List;

public class VoteListAdapter extends BaseListAdapter {
    private ViewHolder holder;
    private Context context;
    private int selectedIndex;
    private List<TopVoteListBean> votes;

    public VoteListAdapter(Context context, List<TopVoteListBean> votes) {
        this.context = context;
        this.votes = votes;
    }

    @Override
    public int getCount() {
        return votes.size();
    }

    @Override
    public Object getItem(int position) {
        return votes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopVoteListBean item = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_voted_list, null);
            holder = new ViewHolder();
            holder.voteImage = (ImageView) convertView.findViewById(R.id.img_vote);
            holder.topImage = (ImageView) convertView.findViewById(R.id.img_top);
            holder.numsText = (TextView) convertView.findViewById(R.id.txt_vote_nums);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_vote_name);
            holder.numText = (TextView) convertView.findViewById(R.id.txt_vote_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //恢复可见性
        holder.nameText.setVisibility(View.VISIBLE);
        holder.nameText.setPadding(0, 0, 0, 0);
        // Sets the count background to alpha 47 out of 255, leaving it mostly see-through.
        holder.numsText.getBackground().setAlpha(47);
        String photo = votes.get(position).getProductPhoto();
        Glide.with(context).load(photo).error(R.drawable.moren_shequ).into(holder.voteImage);
        holder.nameText.setText(votes.get(position).getVotFieldName());
        holder.numsText.setText(votes.get(position).getDetId());
        holder.numText.setText(votes.get(position).getVotCount());
        TopVoteListBean model = votes.get(position);
        // The first row has no predecessor, so its rank stays equal to its position, 0.
        if (position > 0) {
            item = votes.get(position - 1);
        }
        int index = position;
        if (item != null) {
            // Dense ranking: with the previous rank 0 at 120 votes, a row with 120 votes gets 1,
            // then 0 after the tie check, and a following row with 100 votes gets 0 + 1 = 1.
            index = item.getPosition() + 1;
        }
        if (item != null && item.getVotCount().equals(model.getVotCount())) {
            // Math.max keeps the rank from going below 0.
            index = Math.max(0, index - 1);
        }
        applyTopMark(index);
        // The stored rank is what the next row reads, so it must be written before that row is
        // bound.
        model.setPosition(index);
        return convertView;
    }

    /**
     * Only ranks 0 to 4 set a background; for any other rank the background of topImage is cleared.
     */
    private void applyTopMark(int index) {
        holder.topImage.setBackgroundResource(0);
        if (index == 0) {
            holder.topImage.setBackgroundResource(R.drawable.mark_top1);
        }
        if (index == 1) {
            holder.topImage.setBackgroundResource(R.drawable.mark_top2);
        }
        if (index == 2) {
            holder.topImage.setBackgroundResource(R.drawable.mark_top3);
        }
        if (index == 3) {
            holder.topImage.setBackgroundResource(R.drawable.mark_top4);
        }
        if (index == 4) {
            holder.topImage.setBackgroundResource(R.drawable.mark_top5);
        }
    }

    /**
     * Holds the row's looked-up views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView voteImage;
        ImageView topImage;
        TextView nameText;
        TextView numsText;
        TextView numText;
        TextView extraText;
    }
}
