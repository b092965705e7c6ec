/*
 * Holds one tag's id, name, state and creator/modifier audit fields, with dates kept as plain
 * strings, plus a public selection flag. Equality and hashing use the name alone, so two tags with
 * different ids but the same name count as equal.
 */
package com.draravex.o2o.model;

import java.io.Serializable;

public class BasicTag implements Serializable {

    /**
     * Fixed serialization version; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 111442129371405045L;

    protected long tagId;
    protected String tagName;// 标签名称

    protected int tagState;

    protected String createDate;// 新建日期

    protected long createId;

    protected String modifyDate;

    protected long modifyId;

    /**
     * Public and left out of equals and hashCode, so toggling it never changes how a tag behaves
     * as a set member or map key.
     */
    public boolean isSelect;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTagState() {
        return tagState;
    }

    public void setTagState(int tagState) {
        this.tagState = tagState;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public long getCreateId() {
        return createId;
    }

    public void setCreateId(long createId) {
        this.createId = createId;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public long getModifyId() {
        return modifyId;
    }

    public void setModifyId(long modifyId) {
        this.modifyId = modifyId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing exact runtime classes rather than using instanceof means a subclass instance
        // never equals a plain BasicTag, even when the names match.
        if (o == null || getClass() != o.getClass())
            return false;

        BasicTag basicTag = (BasicTag) o;

        return tagName != null ? tagName.equals(basicTag.tagName)
                : basicTag.tagName == null;

    }

    @Override
    public int hashCode() {
        // A null name hashes to zero, which agrees with equals treating all null-named tags as
        // equal.
        return tagName != null ? tagName.hashCode() : 0;
    }

}
