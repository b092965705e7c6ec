/*
 * Lists users with avatar, name, level, fan and medal counts, plus a follow control whose text and
 * icon show whether the current user already follows them. The current user's id comes from
 * getCurrentUserId, and on the user's own row the follow icon is hidden and its text cleared. Taps
 * on the follow text or icon are throttled and passed to a FollowClickListener with the user's id,
 * the row position and the intended action. The adapter changes no follow state itself, so the
 * caller updates the item and refreshes the list.
 */
package com.draravex.o2o.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.model.User;
import com.draravex.o2o.utils.ClickThrottle;
import com.draravex.o2o.widget.circle.CircularImage;
import com.lidroid.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class UserListAdapter extends BaseListAdapter {
    /**
     * Reassigned at the start of every getView, so it only refers to the row currently being
     * bound.
     */
    private ViewHolder holder;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;
    public FollowClickListener followListener;

    public FollowClickListener getFollowListener() {
        return followListener;
    }

    public void setFollowListener(FollowClickListener followListener) {
        this.followListener = followListener;
    }

    public UserListAdapter(List list, Context context) {
        super(list, context);
        inflater = LayoutInflater.from(context);
        // Avatars show the member_icon drawable both while loading and after a failed load.
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.member_icon);
        bitmapUtils.configDefaultLoadingImage(R.drawable.member_icon);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final User user = (User) items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_user, null);
            holder = new ViewHolder();
            holder.userIcon = (CircularImage) convertView.findViewById(R.id.iv_user_icon);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.levelText = (TextView) convertView.findViewById(R.id.tv_user_level);
            holder.fansText = (TextView) convertView.findViewById(R.id.tv_user_fans);
            holder.medalText = (TextView) convertView.findViewById(R.id.tv_user_medal);
            holder.addIcon = (ImageView) convertView.findViewById(R.id.iv_user_add);
            holder.addText = (TextView) convertView.findViewById(R.id.tv_user_add);
            holder.levelLayout = (LinearLayout) convertView.findViewById(R.id.ll_level);
            holder.medalLayout = (LinearLayout) convertView.findViewById(R.id.ll_medal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String userImage = user.getPhoto();
        // Photo strings of two characters or fewer count as absent and show the default icon.
        if (userImage != null && userImage.length() > 2) {
            bitmapUtils.display(holder.userIcon, userImage);
        } else {
            holder.userIcon.setImageResource(R.drawable.member_icon);
        }

        String userName = user.getName();
        if (holder.userName != null) {
            holder.userName.setText(userName);
        } else {
            holder.userName.setText("");
        }

        Integer level = user.getLevel();
        // A missing level, fan count or medal count shows as "0".
        if (level != null) {
            holder.levelText.setText(level.toString());
        } else {
            holder.levelText.setText("0");
        }

        Integer fansCount = user.getFansCount();
        // The fan count is shown only for users with a nonzero mendian id; otherwise "0" is shown
        // even when a count exists.
        if (fansCount != null && user.getMendianId() != 0) {
            holder.fansText.setText(fansCount.toString());
        } else {
            holder.fansText.setText("0");
        }


        Integer dedalCount = user.getMedalCount();
        if (dedalCount != null) {
            holder.medalText.setText(dedalCount.toString());
        } else {
            holder.medalText.setText("0");
        }

        long userId = getCurrentUserId();
        // Both sections are reset to visible on each bind, because a recycled row may have hidden
        // them.
        holder.levelLayout.setVisibility(View.VISIBLE);
        holder.medalLayout.setVisibility(View.VISIBLE);
        // On the user's own row the icon is hidden and the text cleared, but the tap listeners
        // below are still attached.
        if (user.getUserId() == userId) {
            holder.addText.setText("");
            holder.addIcon.setVisibility(View.GONE);
        } else {
            holder.addIcon.setVisibility(View.VISIBLE);
            boolean attention = user.getIsAttention();
            if (!attention) {
                holder.addText.setText("加关注");
                holder.addIcon.setImageResource(R.drawable.follow_with);
            } else {
                holder.addText.setText("已关注");
                holder.addIcon.setImageResource(R.drawable.follow_down);
            }
            // A negative user id hides the level and medal sections but keeps the follow control.
            if (user.getUserId() < 0) {
                holder.levelLayout.setVisibility(View.INVISIBLE);
                holder.medalLayout.setVisibility(View.INVISIBLE);
            }
        }
        // Listeners are set on each bind and capture this row's user and position.
        holder.addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (followListener != null ) {
                    // The throttle is checked only when a listener exists, and a tap that comes
                    // too fast after the previous one is dropped.
                    if (ClickThrottle.isFastClick()){
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    // A followed user sends isFollow false with follow 1, and an unfollowed user
                    // sends true with 0. For example, tapping a user who is not followed in row 4
                    // calls onFollowClick(true, id, 4, 0).
                    if (user.getIsAttention()) {
                        followListener.onFollowClick(false, user.getUserId(), position, 1);
                    } else {
                        followListener.onFollowClick(true, user.getUserId(), position, 0);
                    }

                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The icon repeats the text's handling, so a tap on either triggers the same callback.
        holder.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (followListener != null ) {
                    if (ClickThrottle.isFastClick()){
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    if (user.getIsAttention()) {
                        followListener.onFollowClick(false, user.getUserId(), position, 1);
                    } else {
                        followListener.onFollowClick(true, user.getUserId(), position, 0);
                    }

                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    class ViewHolder {
        public CircularImage userIcon;
        public TextView userName;
        public TextView levelText;
        public TextView fansText;
        public TextView medalText;
        public ImageView addIcon;
        public TextView addText;
        public LinearLayout levelLayout;
        public LinearLayout medalLayout;

    }

    public interface FollowClickListener {
        /**
         * isFollow is the requested action, and follow carries the state before the tap as 1 or 0.
         */
        void onFollowClick(boolean isFollow, long userId, int position, int follow);
    }

}
