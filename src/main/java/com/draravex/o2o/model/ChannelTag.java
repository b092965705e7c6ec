/*
 * Carries one channel tag's id, name, image, level, pId, sequeue and creator/modifier ids with
 * their dates, through plain getters and setters. There is no equals or hashCode, so instances
 * compare by identity, unlike BasicTag, which compares by name.
 */
package com.draravex.o2o.model;

import java.io.Serializable;

public class ChannelTag implements Serializable {


    /**
     * Fixed serialization version; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 2562714376482014094L;
    protected long id;

    protected String name;//标签名称

    protected String channelImg;

    /**
     * level is a boxed Integer and may be null, while the primitive fields default to zero when
     * unset.
     */
    protected Integer level;

    protected long pId;

    protected int sequeue;

    /**
     * Dates are held as strings; the class neither parses nor checks their format.
     */
    protected String createDate;//新建日期

    protected long createId;

    protected String modifyDate;

    protected long modifyId;


    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getChannelImg() {
        return channelImg;
    }

    public Integer getLevel() {
        return level;
    }

    /**
     * The accessors keep a lowercase p after get/set, so callers must use getpId and setpId
     * exactly as spelled.
     */
    public long getpId() {
        return pId;
    }

    public int getSequeue() {
        return sequeue;
    }

    public String getCreateDate() {
        return createDate;
    }

    public long getCreateId() {
        return createId;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public long getModifyId() {
        return modifyId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChannelImg(String channelImg) {
        this.channelImg = channelImg;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }

    public void setSequeue(int sequeue) {
        this.sequeue = sequeue;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateId(long createId) {
        this.createId = createId;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setModifyId(long modifyId) {
        this.modifyId = modifyId;
    }
}
