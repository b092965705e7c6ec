/*
 * Holds one topic's detail: id, title, abstract, banner image, the publishers with their total,
 * and the share content; every field is read-only.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class TopicDetailBean implements Serializable {
    private String gambitId;
    private String postTitle;
    private String postAbstract;
    private String postBanner;
    /**
     * Kept as a String, so parse it before doing arithmetic with it.
     */
    private String publisherTotalCount;
    private List<PublishersBean> publishers;
    private ShareBean shareVo;

    public String getGambitId() { return gambitId; }
    public String getPostTitle() { return postTitle; }
    public String getPostAbstract() { return postAbstract; }
    public String getPostBanner() { return postBanner; }
    public String getPublisherTotalCount() { return publisherTotalCount; }
    public List<PublishersBean> getPublishers() { return publishers; }
    public ShareBean getShareVo() { return shareVo; }
}
