/*
 * Holds one video post's detail: its text fields, a list of catalog entries, an expert and a share
 * object.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class Comu_VideoDetailBean implements Serializable {
    private String postId;
    private String postTitle;
    private String postText;
    /**
     * clickRate and comments are strings, unlike the int counts in SpecialDetailBean, so they must
     * be parsed before arithmetic.
     */
    private String clickRate;
    private String comments;
    /**
     * The catalog list reuses Comu_videocatalogBean.classroomViewPageLBean, so any change to that
     * class also changes this detail.
     */
    private List<Comu_videocatalogBean.classroomViewPageLBean> classroomViewPageList;
    private ExpertInfoBean expertVo;
    private ShareBean shareVo;

    public String getPostId() { return postId; }
    public String getPostTitle() { return postTitle; }
    public String getPostText() { return postText; }
    public String getClickRate() { return clickRate; }
    public String getComments() { return comments; }
    public List<Comu_videocatalogBean.classroomViewPageLBean> getClassroomViewPageList() { return classroomViewPageList; }
    public ExpertInfoBean getExpertVo() { return expertVo; }
    public ShareBean getShareVo() { return shareVo; }
}
