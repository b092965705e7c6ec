/*
 * Renders mall product rows: an image, a title with an optional source badge, an optional
 * promotion badge, the current price, the struck-through market price and a sold-out overlay. Rows
 * are recycled, so every branch sets visibility explicitly; otherwise a badge or overlay left from
 * a previous product would stay visible. The promotion tag decides both which promotion badge
 * appears and which price field is shown as the current price.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.modelvip.MallGoodListBean;
import com.draravex.o2o.utils.DateUtils;
import com.tongmenghui.o2o.R;

import java.util.List;

public class MallGoodAdapter extends BaseAdapter{
	
	Context context;
	List<MallGoodListBean.MallGoodItemBean> itemList;
	
	public MallGoodAdapter(Context context, List<MallGoodListBean.MallGoodItemBean> list) {
		this.itemList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mail_goodlist, null);
		}
		
		ImageView iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
		ImageView iv_pinpai = (ImageView)convertView.findViewById(R.id.iv_pinpai);
		ImageView iv_promo = (ImageView)convertView.findViewById(R.id.iv_promo);
		
		TextView tv_goodname = (TextView)convertView.findViewById(R.id.tv_goodname);
		TextView tv_now_price = (TextView)convertView.findViewById(R.id.tv_now_price);
		TextView tv_old_price = (TextView)convertView.findViewById(R.id.tv_old_price);

		LinearLayout ll_selll_over = (LinearLayout)convertView.findViewById(R.id.ll_selll_over);
		
		// The product image is loaded through Glide on every bind, with image_default shown when
		// loading fails.
		com.bumptech.glide.Glide.with(context).load(itemList.get(position).getImage_default_id()).error(R.drawable.image_default).into(iv_pic);

		//判断是否售罄
		if (itemList.get(position).getReal_store() > 0) {

			// Stock above zero hides the sold-out overlay. The else branch shows it for zero or
			// any negative count.
			ll_selll_over.setVisibility(View.GONE);

		}else{

			ll_selll_over.setVisibility(View.VISIBLE);

		}
		
		
		//判断是否含有品牌
		if (itemList.get(position).getItem_type().equals("common")) {//普通类型
			
			// "common", "share_custom", "remote" and any unlisted item type hide the source badge
			// and show the title without padding.
			iv_pinpai.setVisibility(View.GONE);
			
			tv_goodname.setText(itemList.get(position).getTitle());
			
			
		}else if (itemList.get(position).getItem_type().equals("custom")) {//自营
			
			// "custom" uses tag_self, while "overseas", "baoshuiqu" and "import" below use
			// tag_global. Each badged type puts the same run of spaces before the title; the
			// unbadged types do not.
			iv_pinpai.setVisibility(View.VISIBLE);
			iv_pinpai.setBackgroundResource(R.drawable.tag_self);
			
			tv_goodname.setText("              "+itemList.get(position).getTitle());
			
			
		}else if (itemList.get(position).getItem_type().equals("share_custom")) {
			
			iv_pinpai.setVisibility(View.GONE);
			
			tv_goodname.setText(itemList.get(position).getTitle());
			
			
		}else if (itemList.get(position).getItem_type().equals("remote")) {
			
			tv_goodname.setText(itemList.get(position).getTitle());
			
			iv_pinpai.setVisibility(View.GONE);
			
		}else if (itemList.get(position).getItem_type().equals("overseas")) {//海外直邮
			
			iv_pinpai.setVisibility(View.VISIBLE);
			
			tv_goodname.setText("              "+itemList.get(position).getTitle());
			
			iv_pinpai.setBackgroundResource(R.drawable.tag_global);
			
		}else if (itemList.get(position).getItem_type().equals("baoshuiqu")) {//保税区备货
			
			iv_pinpai.setVisibility(View.VISIBLE);
			
			tv_goodname.setText("              "+itemList.get(position).getTitle());
			
			iv_pinpai.setBackgroundResource(R.drawable.tag_global);
			
		}else if (itemList.get(position).getItem_type().equals("import")) {//进口
		
			
			iv_pinpai.setVisibility(View.VISIBLE);
			
			tv_goodname.setText("              "+itemList.get(position).getTitle());
			
			iv_pinpai.setBackgroundResource(R.drawable.tag_global);
			
		}else{
			
			// This branch is also reached for any item type not named above.
			iv_pinpai.setVisibility(View.GONE);
			
			tv_goodname.setText(itemList.get(position).getTitle());
		}
		
		
		// The promotion tag is checked here for the badge and again below for the price. Both
		// chains test the same three values, so "seckill", for example, shows mark_seckill and the
		// timebuy price.
		if (itemList.get(position).getPromotion_tag().equals("explosion")) {//爆款
			
			iv_promo.setVisibility(View.VISIBLE);
			
			iv_promo.setBackgroundResource(R.drawable.mark_sale);
			
		}else if (itemList.get(position).getPromotion_tag().equals("seckill")) {//限时抢
			
			iv_promo.setVisibility(View.VISIBLE);
			
			iv_promo.setBackgroundResource(R.drawable.mark_seckill);
			
		}else if (itemList.get(position).getPromotion_tag().equals("group")) {//团购
			
			iv_promo.setVisibility(View.VISIBLE);
			
			iv_promo.setBackgroundResource(R.drawable.mark_group);
			
		}else{
			
			// Any other tag hides the badge, so a recycled row loses the previous product's mark.
			iv_promo.setVisibility(View.GONE);
		}
		
		
		// The market price is always the old price. It is written with "¥" and no space, while the
		// current price below uses "¥ " with a space.
		tv_old_price.setText("¥"+DateUtils.formatPrice(itemList.get(position).getMkt_price()));
		
		if (itemList.get(position).getPromotion_tag().equals("explosion")) {//爆款
			
			tv_now_price.setText("¥ "+DateUtils.formatPrice(itemList.get(position).getExplosion_price()));
			
		}else if (itemList.get(position).getPromotion_tag().equals("seckill")) {//限时抢
			
			tv_now_price.setText("¥ "+DateUtils.formatPrice(itemList.get(position).getTimebuy_price()));
			
		}else if (itemList.get(position).getPromotion_tag().equals("group")) {//团购
			
			tv_now_price.setText("¥ "+DateUtils.formatPrice(itemList.get(position).getTp_price()));
			
		}else{
			
			// Products without one of the three tags show their regular price.
			tv_now_price.setText("¥ "+DateUtils.formatPrice(itemList.get(position).getPrice()));
		}

		//给TextView添加删除线
		tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		return convertView;
	}

}
