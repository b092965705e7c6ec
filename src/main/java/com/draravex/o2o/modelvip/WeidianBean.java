/*
 * Groups the data for one shop into five parts: a user photo, shop details, a pshop id and name, a
 * set of link strings and QR code data. The outer bean only holds references to the five parts
 * through getters and setters and creates none of them itself, so each getter returns null until
 * its setter is called. Every value inside the parts is a String, including member_num.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class WeidianBean implements Serializable {
    /**
     * Each field shares its name with the nested class it holds, and Java resolves type names and
     * field names separately, so user_info here is both the inner class and the field.
     */
    private user_info user_info;
    private shop_info shop_info;
    private pshop_info pshop_info;
    private link link;
    private qrcode qrcode;

    public user_info getUser_info() {
        return user_info;
    }

    public void setUser_info(user_info user_info) {
        this.user_info = user_info;
    }

    public shop_info getShop_info() {
        return shop_info;
    }

    public void setShop_info(shop_info shop_info) {
        this.shop_info = shop_info;
    }

    public pshop_info getPshop_info() {
        return pshop_info;
    }

    public void setPshop_info(pshop_info pshop_info) {
        this.pshop_info = pshop_info;
    }

    public link getLink() {
        return link;
    }

    public void setLink(link link) {
        this.link = link;
    }

    public qrcode getQrcode() {
        return qrcode;
    }

    public void setQrcode(qrcode qrcode) {
        this.qrcode = qrcode;
    }

    /**
     * Declared as a non-static inner class, so an instance can only be built through an enclosing
     * WeidianBean, as in outer.new user_info(), and it keeps a reference to that outer object.
     */
    public class user_info implements Serializable{
        private String photo;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }


    /**
     * member_num is kept as a String like the other fields, so any numeric use needs the caller to
     * parse it, which fails on null or non-digit text.
     */
    public class shop_info implements Serializable{
        private String shop_id;
        private String shop_name;
        private String display_name;
        private String member_num;

        public String getMember_num() {
            return member_num;
        }

        public void setMember_num(String member_num) {
            this.member_num = member_num;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }
    }

    /**
     * Holds a pshop id and name as plain strings, kept apart from the shop_info values.
     */
    public class pshop_info implements Serializable{
        private String pshop_id;
        private String pshop_name;

        public String getPshop_id() {
            return pshop_id;
        }

        public void setPshop_id(String pshop_id) {
            this.pshop_id = pshop_id;
        }

        public String getPshop_name() {
            return pshop_name;
        }

        public void setPshop_name(String pshop_name) {
            this.pshop_name = pshop_name;
        }
    }

    /**
     * Four independent link strings, stored as given, with nothing here checking or building them.
     */
    public class link implements Serializable{
        private String users_link;
        private String wallet_link;
        private String distribution_orders_link;
        private String item_rank_link;

        public String getUsers_link() {
            return users_link;
        }

        public void setUsers_link(String users_link) {
            this.users_link = users_link;
        }

        public String getWallet_link() {
            return wallet_link;
        }

        public void setWallet_link(String wallet_link) {
            this.wallet_link = wallet_link;
        }

        public String getDistribution_orders_link() {
            return distribution_orders_link;
        }

        public void setDistribution_orders_link(String distribution_orders_link) {
            this.distribution_orders_link = distribution_orders_link;
        }

        public String getItem_rank_link() {
            return item_rank_link;
        }

        public void setItem_rank_link(String item_rank_link) {
            this.item_rank_link = item_rank_link;
        }
    }

    /**
     * Keeps the image address, a url and two text strings side by side, and nothing ties
     * qrcode_image_url to url, so each must be set on its own.
     */
    public  class qrcode implements Serializable{
        private String qrcode_image_url;
        private String url;
        private String app_text;
        private String wenxin_text;

        public String getQrcode_image_url() {
            return qrcode_image_url;
        }

        public void setQrcode_image_url(String qrcode_image_url) {
            this.qrcode_image_url = qrcode_image_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getApp_text() {
            return app_text;
        }

        public void setApp_text(String app_text) {
            this.app_text = app_text;
        }

        public String getWenxin_text() {
            return wenxin_text;
        }

        public void setWenxin_text(String wenxin_text) {
            this.wenxin_text = wenxin_text;
        }
    }

}
