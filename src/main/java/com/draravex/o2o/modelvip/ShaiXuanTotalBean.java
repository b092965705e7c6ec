/*
 * Holds a result string, a code string and one nested ShaiXuanZiBean as plain properties with no
 * logic. The nested bean carries a keyword and three lists of ShaiXuanItemBean under brand, props
 * and spec_props, each null until set.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class ShaiXuanTotalBean implements Serializable {
    private String result;
    private ShaiXuanZiBean data;
    private String code;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ShaiXuanZiBean getData() {
        return data;
    }

    public void setData(ShaiXuanZiBean data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so every instance is tied to an enclosing
     * ShaiXuanTotalBean and must be built as outer.new ShaiXuanZiBean(). Java serialization of it
     * also writes that enclosing instance. Its lists are stored and returned by reference, so a
     * caller that changes a returned list changes this bean.
     */
    public class ShaiXuanZiBean implements Serializable{
        private String keyword;
        private List<ShaiXuanItemBean> brand;
        private List<ShaiXuanItemBean> props;
        private List<ShaiXuanItemBean> spec_props;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public List<ShaiXuanItemBean> getBrand() {
            return brand;
        }

        public void setBrand(List<ShaiXuanItemBean> brand) {
            this.brand = brand;
        }

        public List<ShaiXuanItemBean> getProps() {
            return props;
        }

        public void setProps(List<ShaiXuanItemBean> props) {
            this.props = props;
        }

        public List<ShaiXuanItemBean> getSpec_props() {
            return spec_props;
        }

        public void setSpec_props(List<ShaiXuanItemBean> spec_props) {
            this.spec_props = spec_props;
        }
    }
}
