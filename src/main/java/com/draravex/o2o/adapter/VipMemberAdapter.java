/*
 * Lists members with a photo transformed by CircleTransform, a sex icon, name, phone and formatted
 * registration time. Row views are reused when recycled, but the child views are looked up again
 * on each bind.
 */
package com.draravex.o2o.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.modellicheng.VipMenberBean;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.ToastUtils2;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

import java.util.List;

public class VipMemberAdapter extends BaseAdapter {

    List<VipMenberBean> members;
    Context context;

    public VipMemberAdapter(Context context, List<VipMenberBean> members) {
        this.members = members;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Always equals members.size(), and the list must not be null.
        return members.size() == 0 ? 0 : members.size();
    }

    @Override
    public Object getItem(int i) {
        return members.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_vipmember, null);
        }
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        ImageView iv_sex = (ImageView) view.findViewById(R.id.iv_sex);

        // Only the exact value "女" gets the women icon; any other value gets the men icon. The sex
        // value must not be null.
        if (members.get(i).getSex().equals("女")){
            iv_sex.setBackgroundResource(R.drawable.viplicheng_women);
        }else {
            iv_sex.setBackgroundResource(R.drawable.viplicheng_man);
        }
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        // regtime is parsed as a long before formatting, so a non-numeric value throws
        // NumberFormatException.
        tv_time.setText(ToastUtils2.formatTime(Long.parseLong(members.get(i).getRegtime())));
        tv_name.setText(members.get(i).getName());
        tv_phone.setText(members.get(i).getMobile());

        // A failed load shows moren_yuan, and the image is passed through CircleTransform before
        // display.
        Glide.with(context).load(members.get(i).getPhoto())
                .error(R.drawable.moren_yuan)
                .transform(new CircleTransform(context)).into(iv_pic);
        return view;
    }
}
