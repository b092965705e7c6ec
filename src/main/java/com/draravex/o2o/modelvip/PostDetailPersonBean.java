/*
 * Adds an isAttention flag that can be changed to the publisher's inherited id, name and photo.
 */
package com.draravex.o2o.modelvip;

public class PostDetailPersonBean extends PublisherBean {
    private String isAttention;

    public String getIsAttention() { return isAttention; }
    public void setIsAttention(String isAttention) { this.isAttention = isAttention; }
}
