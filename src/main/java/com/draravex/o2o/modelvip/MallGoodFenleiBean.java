/*
 * Serializable result holding two lists, promotion entries and a two-level category tree. The
 * promotion entries and both tree levels are non-static inner classes, so each element holds a
 * reference to an enclosing MallGoodFenleiBean, and Java serialization writes that outer object
 * with it.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

/**
 * Creating any inner entry needs an outer instance, as in outerBean.new MallPromotionBean().
 */
public class MallGoodFenleiBean implements Serializable {
	/**
	 * Despite the is_ prefix this is a list of promotion entries, not a flag.
	 */
	private List<MallPromotionBean> is_promotion;
	private List<MallCategoryBean> category;

	public List<MallPromotionBean> getIs_promotion() {
		return is_promotion;
	}

	public void setIs_promotion(List<MallPromotionBean> is_promotion) {
		this.is_promotion = is_promotion;
	}

	public List<MallCategoryBean> getCategory() {
		return category;
	}

	public void setCategory(List<MallCategoryBean> category) {
		this.category = category;
	}

	/**
	 * Each entry holds a name, item type, tag and count, all as Strings.
	 */
	public class MallPromotionBean implements Serializable {
		private String promotion_name;
		private String item_type;
		private String promotion_tag;
		/**
		 * num is text, so parse it before any arithmetic.
		 */
		private String num;

		public String getPromotion_name() {
			return promotion_name;
		}

		public void setPromotion_name(String promotion_name) {
			this.promotion_name = promotion_name;
		}

		public String getItem_type() {
			return item_type;
		}

		public void setItem_type(String item_type) {
			this.item_type = item_type;
		}

		public String getPromotion_tag() {
			return promotion_tag;
		}

		public void setPromotion_tag(String promotion_tag) {
			this.promotion_tag = promotion_tag;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}
	}

	/**
	 * Same shape as MallFilterBean's top-level entry but a separate type, so an object of one
	 * cannot go into a list of the other.
	 */
	public class MallCategoryBean implements Serializable {
		private String top_cat_name;
		private List<MallCategorySecondBean> second_cat;

		public String getTop_cat_name() {
			return top_cat_name;
		}

		public void setTop_cat_name(String top_cat_name) {
			this.top_cat_name = top_cat_name;
		}

		public List<MallCategorySecondBean> getSecond_cat() {
			return second_cat;
		}

		public void setSecond_cat(List<MallCategorySecondBean> second_cat) {
			this.second_cat = second_cat;
		}
	}

	/**
	 * Leaf level of the tree, with only id and name strings; nothing checks that cat_id is unique
	 * across the lists.
	 */
	public class MallCategorySecondBean implements Serializable {
		private String cat_id;
		private String cat_name;

		public String getCat_id() {
			return cat_id;
		}

		public void setCat_id(String cat_id) {
			this.cat_id = cat_id;
		}

		public String getCat_name() {
			return cat_name;
		}

		public void setCat_name(String cat_name) {
			this.cat_name = cat_name;
		}

	}
}
