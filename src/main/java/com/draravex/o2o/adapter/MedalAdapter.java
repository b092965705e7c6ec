/*
 * Lists every medal with its name, picture and award rule. Owned medals load their image straight
 * into the view; other medals go through MedalImageTarget, which converts the bitmap before
 * showing it. A medal counts as owned when its number matches an id in the list given to
 * setOwnedMedals, and a new list takes effect at the next bind. Row backgrounds alternate by
 * position.
 */
package com.draravex.o2o.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.model.Medal;
import com.draravex.o2o.model.PersonalSpace;
import com.draravex.o2o.utils.DensityUtils;
import com.draravex.o2o.utils.ImageUtils;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

import java.util.List;

public class MedalAdapter extends BaseListAdapter<Medal> {

    LayoutInflater inflater;
    /**
     * Null until setOwnedMedals is called; while it is null every medal is drawn as not owned.
     */
    List<PersonalSpace.Medal> ownedMedals;

    public MedalAdapter(List<Medal> list, Context context) {
        super(list, context);
        inflater = LayoutInflater.from(context);

    }

    public void setOwnedMedals(List<PersonalSpace.Medal> hasMedals) {
        this.ownedMedals = hasMedals;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Medal item = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_medals_listview, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_medal);
            holder.nameView = (TextView) convertView.findViewById(R.id.medal_name);
            holder.ruleView = (TextView) convertView.findViewById(R.id.medal_rule);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.iv_layout);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        holder.nameView.setText(item.getName());
        boolean contains = false;
        if (ownedMedals != null) {
            // The medal number is a string parsed to int, so a non-numeric value throws
            // NumberFormatException. For example, "12" matches an owned medal whose id is 12.
            int medalNO = Integer.valueOf(item.getNo());
            // A linear scan for each row that stops at the first match.
            for (PersonalSpace.Medal m : ownedMedals) {
                if (medalNO == m.getId()) {
                    contains = true;
                    break;
                }
            }
        }
        if (contains) {
            // Owned medals show the default image while loading, on error, and when the photo is
            // null.
            Glide.with(context).load(item.getPhoto())
                    .placeholder(R.drawable.image_default)
                    .error(R.drawable.image_default)
                    .fallback(R.drawable.image_default)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(holder.imageView);
        } else {
            // Unowned medals load as a bitmap of 40dp by 40dp converted to pixels and are handed
            // to MedalImageTarget. This path sets no placeholder or error image.
            Glide.with(context).load(item.getPhoto()).asBitmap().into(new MedalImageTarget(DensityUtils.dpToPx(context, 40.0F), DensityUtils.dpToPx(context, 40.0F), holder.imageView));
        }

        // Medals of the manual type show a fixed note instead of their rule text. Otherwise each
        // colon in the text becomes a line break, so "a:b" shows on two lines.
        if (item.getType().equals("人工判断")) {
            holder.ruleView.setText("由管理员判断发放");
        } else {
            holder.ruleView.setText(item.getText().replace(":", "\n"));
        }
        // Backgrounds are set on every bind so recycled rows take the color of their own position.
        if (position % 2 == 0) {
            holder.layout.setBackgroundResource(R.color.bg_light_blue);
            holder.ruleView.setBackgroundResource(R.color.bg_light_blue);
        } else {
            holder.layout.setBackgroundResource(R.color.gray_tootal);
            holder.ruleView.setBackgroundResource(R.color.gray_tootal);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView ruleView;
        LinearLayout layout;

    }

    /**
     * Receives the loaded bitmap and sets it on the given ImageView itself, instead of using
     * Glide's own view target. The sized constructor asks Glide for exactly that size.
     */
    static class MedalImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
        ImageView imageView;

        public MedalImageTarget(ImageView imageView) {
            this.imageView = imageView;
        }

        public MedalImageTarget(int width, int height, ImageView imageView) {
            super(width, height);
            this.imageView = imageView;
        }


        @Override
        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
            // A null bitmap falls back to the default image.
            if (resource != null) {
                Bitmap bitmap = ImageUtils.convertBitmap(resource);
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.image_default);
            }
        }
    }
}
