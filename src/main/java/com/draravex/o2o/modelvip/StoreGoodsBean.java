/*
 * Wraps a count string and a list of StoreGoodsItemBean. Each item holds string ids, a name, an
 * image id, three price strings, a type and a promotion tag, plus two int fields that start at 0.
 * Nothing keeps count in step with items.size(), so the two can disagree after either setter is
 * called.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class StoreGoodsBean implements Serializable{
    private String count;
    private List<StoreGoodsItemBean> items;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<StoreGoodsItemBean> getItems() {
        return items;
    }

    public void setItems(List<StoreGoodsItemBean> items) {
        this.items = items;
    }

    /**
     * This is a non-static inner class, so each item keeps a hidden reference to the
     * StoreGoodsBean that created it and must be made as outer.new StoreGoodsItemBean().
     * Serializing an item also writes that outer bean, including its whole items list.
     */
    public class StoreGoodsItemBean implements Serializable{
        /**
         * states_edit and states_choose are the only int fields and start at 0. Any other int can
         * be stored, because no range is enforced here.
         */
        private int states_edit = 0;
        private int states_choose = 0;
        private String gnotify_id;
        private String item_id;
        private String image_default_id;
        private String goods_name;
        /**
         * goods_price, mkt_price and price are three separate strings, and no getter derives one
         * from another. Compared as text, "9.00" sorts after "10.00".
         */
        private String goods_price;
        private String shop_id;
        private String mkt_price;
        private String price;
        private String item_type;
        private String promotion_tag;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getStates_edit() {
            return states_edit;
        }

        public void setStates_edit(int states_edit) {
            this.states_edit = states_edit;
        }

        public int getStates_choose() {
            return states_choose;
        }

        public void setStates_choose(int states_choose) {
            this.states_choose = states_choose;
        }

        public String getGnotify_id() {
            return gnotify_id;
        }

        public void setGnotify_id(String gnotify_id) {
            this.gnotify_id = gnotify_id;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getImage_default_id() {
            return image_default_id;
        }

        public void setImage_default_id(String image_default_id) {
            this.image_default_id = image_default_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getMkt_price() {
            return mkt_price;
        }

        public void setMkt_price(String mkt_price) {
            this.mkt_price = mkt_price;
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
    }
}
