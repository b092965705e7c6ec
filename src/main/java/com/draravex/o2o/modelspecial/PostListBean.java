/*
 * Holds one related post of a special detail: photo, title, a numeric id and a numeric type.
 */
package com.draravex.o2o.modelspecial;

import java.io.Serializable;

public class PostListBean implements Serializable {
    private String postPhoto;
    private String postTitle;
    /**
     * postId and postType are primitive ints, so a missing value reads as 0 rather than null.
     */
    private int postId;
    private int postType;

    public String getPostPhoto() { return postPhoto; }
    public String getPostTitle() { return postTitle; }
    public int getPostId() { return postId; }
    public int getPostType() { return postType; }
}
