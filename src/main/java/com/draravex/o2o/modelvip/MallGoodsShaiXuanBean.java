/*
 * Holds three lists that describe a goods filter response: brands grouped under initials strings,
 * plus nature_list and spec_list, which share the nature_spec shape of a property and its list of
 * nature_prop values. Ownership runs top-down: the outer bean owns the lists, each brandBean owns
 * its brand_ListBean list, and each nature_spec owns its nature_prop list. Every accessor stores
 * or returns the reference it is given, so a caller that edits a returned list changes the bean's
 * contents. The four nested types are non-static inner classes, so each instance is tied to an
 * enclosing MallGoodsShaiXuanBean.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class MallGoodsShaiXuanBean implements Serializable {


    /**
     * Null until set, and no accessor substitutes an empty list, so callers that iterate it must
     * check for null first.
     */
    private List<brandBean> brand_list;
    private List<nature_spec> nature_list;
    /**
     * Uses the same nature_spec type as nature_list, so code that renders one list can render the
     * other unchanged.
     */
    private List<nature_spec> spec_list;

    public List<brandBean> getBrand_list() {
        return brand_list;
    }

    public void setBrand_list(List<brandBean> brand_list) {
        this.brand_list = brand_list;
    }

    public List<nature_spec> getNature_list() {
        return nature_list;
    }

    public void setNature_list(List<nature_spec> nature_list) {
        this.nature_list = nature_list;
    }

    public List<nature_spec> getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(List<nature_spec> spec_list) {
        this.spec_list = spec_list;
    }



    /**
     * As a non-static inner class it can only be built from an outer instance, as in outer.new
     * brandBean(). It keeps a reference to that outer bean, which is serialized along with it.
     */
    public class brandBean implements Serializable{
        /**
         * Stored independently of the entries in list; no code here compares it with their brand
         * names.
         */
        private String initials;

        private List<brand_ListBean> list;

        public String getInitials() {
            return initials;
        }

        public void setInitials(String initials) {
            this.initials = initials;
        }

        public List<brand_ListBean> getList() {
            return list;
        }

        public void setList(List<brand_ListBean> list) {
            this.list = list;
        }
    }



    public class brand_ListBean implements Serializable{
        private String brand_id;
        private String brand_name;
        private String brand_alias;

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getBrand_alias() {
            return brand_alias;
        }

        public void setBrand_alias(String brand_alias) {
            this.brand_alias = brand_alias;
        }
    }



    /**
     * Describes one property with its values. tag and chooseName sit outside the prop_ group, and
     * nothing in this class sets them from the other fields.
     */
    public class nature_spec implements Serializable{
        private String prop_id;
        private String prop_name;
        /**
         * Each nature_prop carries a prop_id of its own, and no code here keeps it equal to this
         * prop_id.
         */
        private List<nature_prop> prop_value;

        private String tag;
        private String chooseName;

        public String getChooseName() {
            return chooseName;
        }

        public void setChooseName(String chooseName) {
            this.chooseName = chooseName;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getProp_id() {
            return prop_id;
        }

        public void setProp_id(String prop_id) {
            this.prop_id = prop_id;
        }

        public String getProp_name() {
            return prop_name;
        }

        public void setProp_name(String prop_name) {
            this.prop_name = prop_name;
        }

        public List<nature_prop> getProp_value() {
            return prop_value;
        }

        public void setProp_value(List<nature_prop> prop_value) {
            this.prop_value = prop_value;
        }
    }



    /**
     * ShaiXuanItemChooseBean has these same five fields plus prop_index, so moving a value between
     * the two types is a field-by-field copy.
     */
    public class nature_prop implements Serializable {



        private String prop_id;
        private String prop_value;
        private String prop_image;
        /**
         * A String, so sorting on it compares text rather than numbers: "10" sorts before "9"
         * unless the values are parsed first.
         */
        private String order_sort;
        private String prop_value_id;

        public String getProp_value_id() {
            return prop_value_id;
        }

        public void setProp_value_id(String prop_value_id) {
            this.prop_value_id = prop_value_id;
        }

        public String getProp_id() {
            return prop_id;
        }

        public void setProp_id(String prop_id) {
            this.prop_id = prop_id;
        }

        public String getProp_value() {
            return prop_value;
        }

        public void setProp_value(String prop_value) {
            this.prop_value = prop_value;
        }

        public String getProp_image() {
            return prop_image;
        }

        public void setProp_image(String prop_image) {
            this.prop_image = prop_image;
        }

        public String getOrder_sort() {
            return order_sort;
        }

        public void setOrder_sort(String order_sort) {
            this.order_sort = order_sort;
        }

    }
}
