/*
 * Holds a publisher's id, name and photo, all with setters. ExperAnsPublishBean,
 * PostDetailPersonBean and PublishersBean build on it, so any field added here appears in all
 * three.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class PublisherBean implements Serializable {
    private String userId;
    private String name;
    private String photo;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
}
