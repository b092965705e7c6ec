/*
 * Holds an expert's profile fields as Strings with plain getters and setters: the same field,
 * image, job title, name and user id as ExpertBean, plus ask and like counts, a status, a mark and
 * a star. Every field, status included, starts as null; unlike ExpertBean, there is no preset
 * default.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class ExpertInfoBean implements Serializable {

    /**
     * askNums and likeNums are counts stored as text, so any arithmetic or sorting on them needs
     * parsing and must allow for null.
     */
    private String askNums;
    private String expertField;
    private String expertHeaderImg;
    private String jobTitle;
    private String likeNums;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;


    private String mark;
    /**
     * Stored as text; this class does not check its range or convert it.
     */
    private String star;

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    private String trueName;

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getExpertField() {
        return expertField;
    }

    public void setExpertField(String expertField) {
        this.expertField = expertField;
    }

    public String getExpertHeaderImg() {
        return expertHeaderImg;
    }

    public void setExpertHeaderImg(String expertHeaderImg) {
        this.expertHeaderImg = expertHeaderImg;
    }

    public String getAskNums() {
        return askNums;
    }

    public void setAskNums(String askNums) {
        this.askNums = askNums;
    }

    public String getLikeNums() {
        return likeNums;
    }

    public void setLikeNums(String likeNums) {
        this.likeNums = likeNums;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }


}
