/*
 * Carries what a user submits when sending a post: title, text, image paths, location, abstract,
 * send time, tag ids, a custom tag and a trial post id. Every accessor only reads or writes its
 * own field, with no checks. It is Serializable with an explicit serialVersionUID, so the id does
 * not change by itself when the class changes.
 */
package com.draravex.o2o.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.List;

public class SendPost implements Serializable{

    private static final long serialVersionUID = 5302978440211974509L;

    protected String sendTitle;// 标题
    protected String sendText;// 内容
    protected List<String> sendImages;// 路径
    protected String sendLocation;// 位置
    protected String postAbstract;// 帖子概要
    /**
     * Typed as java.sql.Date, per the import, not java.util.Date, so callers must pass the SQL
     * date type.
     */
    protected Date sendTime;// 时间
    /**
     * A primitive long, so when no trial post id is given it reads as 0 rather than null.
     */
    protected long trailPostId;//试用报告贴Id,非必填
    /**
     * Has no field comment and is stored and returned exactly as given.
     */
    protected String customTag;
    protected long[] sendTagsId;

    /**
     * Returns the stored array itself, so writes into it change this object's tag ids.
     */
    public long[] getSendTagsId() {
        return sendTagsId;
    }

    public void setSendTagsId(long[] sendTagsId) {
        this.sendTagsId = sendTagsId;
    }

    public String getCustomTag() {
        return customTag;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }

    // 获取标题
    public String getSendTitle() {
        return sendTitle;
    }

    // 设置标题
    public void setSendTitle(String sendTitle) {
        this.sendTitle = sendTitle;
    }

    // 获取内容
    public String getSendText() {
        return sendText;
    }

    // 设置内容
    public void setSendText(String sendText) {
        this.sendText = sendText;
    }

    // 获取图片
    public List<String> getSendImages() {
        return sendImages;
    }

    // 设置图片
    public void setSendImages(List<String> sendImages) {
        this.sendImages = sendImages;
    }

    // 获取位置
    public String getSendLocation() {
        return sendLocation;
    }

    // 设置位置
    public void setSendLocation(String sendLocation) {
        this.sendLocation = sendLocation;
    }

    // 获取发布时间
    public Date getSendTime() {
        return sendTime;
    }

    // 设置发布时间
    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    // 获取概要
    public String getPostAbstract() {
        return postAbstract;
    }

    // 设置概要
    public void setPostAbstract(String postAbstract) {
        this.postAbstract = postAbstract;
    }

    public long getTrailPostId() {
        return trailPostId;
    }

    public void setTrailPostId(long trailPostId) {
        this.trailPostId = trailPostId;
    }


}
