/*
 * Wraps one response as code, result and error strings, a PostsendItemBean data payload and a
 * ScoreManageBean. The fields are declared between accessors but behave as ordinary fields that
 * start null.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class PostsendTotalBean implements Serializable{

    private String code;
    private PostsendItemBean data;
    private String result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ScoreManageBean getScoreManage() {
        return scoreManage;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    private String error;

    public void setScoreManage(ScoreManageBean scoreManage) {
        this.scoreManage = scoreManage;
    }

    /**
     * Typed ScoreManageBean, unlike the String scoreManage in PersonalSpaceTotalBean.
     */
    private ScoreManageBean scoreManage;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public PostsendItemBean getData() {
        return data;
    }

    public void setData(PostsendItemBean data) {
        this.data = data;
    }

}
