/*
 * Carries the title, text, link and image of a share; only getters exist, so whatever deserializes
 * it fills the fields.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class ShareBean implements Serializable {
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImg;

    public String getShareTitle() { return shareTitle; }
    public String getShareContent() { return shareContent; }
    public String getShareUrl() { return shareUrl; }
    public String getShareImg() { return shareImg; }
}
