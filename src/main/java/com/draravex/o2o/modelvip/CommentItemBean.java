/*
 * Holds one comment: an item picture, moblie, the content text and the creation time, all as
 * read-only strings.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class CommentItemBean implements Serializable {
    private String item_pic;
    private String moblie;
    private String content;
    /**
     * created_time is kept as an unparsed string.
     */
    private String created_time;

    public String getItem_pic() { return item_pic; }
    public String getMoblie() { return moblie; }
    public String getContent() { return content; }
    public String getCreated_time() { return created_time; }
}
