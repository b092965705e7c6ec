/*
 * Wraps one postPhoto string. The field is public, so it can be read or written without the
 * accessors.
 */
package com.draravex.o2o.modelvip;

public class PostPhoto {
    public String postPhoto;

    public String getPostPhoto() {
        return postPhoto;
    }

    public void setPostPhoto(String postPhoto) {
        this.postPhoto = postPhoto;
    }
}
