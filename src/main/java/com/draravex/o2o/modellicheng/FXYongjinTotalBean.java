/*
 * Has the same shape as DaijiesuanTotalBean: a code, a result and one FXYongjingBean that pairs a
 * FXYongjinItemBean list with a total_expense string. All of them are stored and returned without
 * checks.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;
import java.util.List;

public class FXYongjinTotalBean implements Serializable{
    private FXYongjingBean data;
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

    public FXYongjingBean getData() {
        return data;
    }

    public void setData(FXYongjingBean data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, it can only be built from an existing FXYongjinTotalBean and
     * keeps a reference to it, so serializing it also writes that outer object.
     */
    public class FXYongjingBean implements Serializable{
// * data 返回结果数据          数组  获取本店的分销订单

        private List<FXYongjinItemBean> list;
        private String total_expense;

        public List<FXYongjinItemBean> getList() {
            return list;
        }

        public void setList(List<FXYongjinItemBean> list) {
            this.list = list;
        }

        public String getTotal_expense() {
            return total_expense;
        }

        public void setTotal_expense(String total_expense) {
            this.total_expense = total_expense;
        }
    }
}
