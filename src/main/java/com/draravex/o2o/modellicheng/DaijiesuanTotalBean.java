/*
 * Wraps a code, a result and one DaijiesuanBean, which holds a list of DaijiesuanItemBean and a
 * total_payment string. The outer getters and setters only store and return references.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;
import java.util.List;

public class DaijiesuanTotalBean implements Serializable{
    private DaijiesuanBean data;
    private String code;
    private String result;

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

    public DaijiesuanBean getData() {
        return data;
    }

    public void setData(DaijiesuanBean data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, each instance carries a hidden reference to an enclosing
     * DaijiesuanTotalBean and must be created through one, as in outer.new DaijiesuanBean().
     * Serializing it also writes that enclosing object.
     */
    public class DaijiesuanBean implements Serializable {

        private List<DaijiesuanItemBean> list;
        private String total_payment;

        public List<DaijiesuanItemBean> getList() {
            return list;
        }

        public void setList(List<DaijiesuanItemBean> list) {
            this.list = list;
        }

        public String getTotal_payment() {
            return total_payment;
        }

        public void setTotal_payment(String total_payment) {
            this.total_payment = total_payment;
        }
    }
}
