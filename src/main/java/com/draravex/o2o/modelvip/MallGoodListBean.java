/*
 * Serializable page of mall goods: a list of item entries plus a recommend string. Each item
 * carries ids, title, image, five price strings, a promotion tag, a type and an int real_store.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class MallGoodListBean implements Serializable {
	private List<MallGoodItemBean> list;
	/**
	 * Independent of the list: setting one leaves the other untouched.
	 */
	private String recommend;

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public List<MallGoodItemBean> getList() {
		return list;
	}

	public void setList(List<MallGoodItemBean> list) {
		this.list = list;
	}

	/**
	 * Non-static inner class, so instances are made as listBean.new MallGoodItemBean(), and each
	 * keeps a reference to that outer bean, which Java serialization also writes.
	 */
	public class MallGoodItemBean implements Serializable {
		private String promotion_tag;
		private String item_id;
		private String title;
		private String image_default_id;
		/**
		 * Five price strings sit side by side: price, mkt_price, tp_price, explosion_price and
		 * timebuy_price. Nothing here picks which one applies or checks that any is set.
		 */
		private String price;
		private String mkt_price;
		private String shop_id;
		private String tp_price;
		private String explosion_price;
		private String timebuy_price;
		private String item_type;
		/**
		 * The one numeric field, an int that reads 0 until set, so an unset value cannot be told
		 * apart from a real zero.
		 */
		private int real_store;

		/**
		 * Returns the primitive directly, so unlike the String getters it never yields null.
		 */
		public int getReal_store() {
			return real_store;
		}

		public void setReal_store(int real_store) {
			this.real_store = real_store;
		}

		public String getExplosion_price() {
			return explosion_price;
		}

		public void setExplosion_price(String explosion_price) {
			this.explosion_price = explosion_price;
		}

		public String getTimebuy_price() {
			return timebuy_price;
		}

		public void setTimebuy_price(String timebuy_price) {
			this.timebuy_price = timebuy_price;
		}

		public String getTp_price() {
			return tp_price;
		}

		public void setTp_price(String tp_price) {
			this.tp_price = tp_price;
		}

		public String getPromotion_tag() {
			return promotion_tag;
		}

		public void setPromotion_tag(String promotion_tag) {
			this.promotion_tag = promotion_tag;
		}

		public String getItem_id() {
			return item_id;
		}

		public void setItem_id(String item_id) {
			this.item_id = item_id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImage_default_id() {
			return image_default_id;
		}

		public void setImage_default_id(String image_default_id) {
			this.image_default_id = image_default_id;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getMkt_price() {
			return mkt_price;
		}

		public void setMkt_price(String mkt_price) {
			this.mkt_price = mkt_price;
		}

		public String getShop_id() {
			return shop_id;
		}

		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
		}

		public String getItem_type() {
			return item_type;
		}

		public void setItem_type(String item_type) {
			this.item_type = item_type;
		}
	}
}
