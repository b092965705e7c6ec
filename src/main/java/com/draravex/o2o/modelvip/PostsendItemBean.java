/*
 * Holds a post's id and type as strings; unlike in PostListBean, neither is an int.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class PostsendItemBean implements Serializable {
    private String postId;
    private String postType;

    public String getPostId() { return postId; }
    public String getPostType() { return postType; }
}
