/*
 * Adapts favorite goods to ListView rows showing an image, the name, the current price, a
 * struck-through market price and a selection icon. Each item's states_edit flag decides whether
 * the icon is shown, and its states_choose flag picks the selected or unselected image.
 */
package com.draravex.o2o.personalcenter.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.modelvip.StoreGoodsBean;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

import java.util.List;

public class StoreGoodsAdapter extends BaseAdapter {
    Context context;
    List<StoreGoodsBean.StoreGoodsItemBean> goods;
    String state;

    public StoreGoodsAdapter(Context context, List<StoreGoodsBean.StoreGoodsItemBean> goods, String States_Edit) {
        this.context = context;
        this.goods = goods;
        this.state = States_Edit;

    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mine_goods, null);
        }
        // With no holder, every call looks up the child views again, including on recycled rows.
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        final ImageView iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_now_price = (TextView) convertView.findViewById(R.id.tv_now_price);
        TextView tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
        Glide.with(context).load(goods.get(position).getImage_default_id()).error(R.drawable.image_default).into(iv_pic);

        tv_name.setText(goods.get(position).getGoods_name());
        // Both prices take a yuan sign, and only the current price has a space after it.
        tv_now_price.setText("¥ " + goods.get(position).getPrice());
        tv_old_price.setText("¥" + goods.get(position).getMkt_price());
        // setFlags replaces the paint's whole flag set with strike-through alone rather than
        // adding it to the existing flags.
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // A states_edit of 0 hides the icon and any other value shows it.
        if (goods.get(position).getStates_edit() == 0) {
            iv_edit.setVisibility(View.GONE);

        } else {
            iv_edit.setVisibility(View.VISIBLE);

        }
        // The image is set even while the icon is hidden, so it is already correct when edit mode
        // shows it.
        if (goods.get(position).getStates_choose() == 0) {
            iv_edit.setBackgroundResource(R.drawable.btn_unselected);

        } else {
            iv_edit.setBackgroundResource(R.drawable.btn_selected);
        }

        return convertView;
    }
}
