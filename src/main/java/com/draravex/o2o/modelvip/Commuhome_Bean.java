/*
 * Holds the community home page in one object: six lists for adverts, menus, experts, activities,
 * classrooms and topics, plus one knowledge item and one question-answer item. Each entry is
 * modelled by a nested static class. Three of those classes only extend another bean to give it a
 * home-page name, and CommuAdverBean in turn extends the advert entry. Every field is read-only,
 * and any part missing from the source stays null.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class Commuhome_Bean implements Serializable {
    /**
     * Each list is null rather than empty when missing, so a section with no data must be
     * null-checked before its size is read.
     */
    private List<Commuhome_advert_Bean> advertConfigList;
    private List<Commuhome_menu_Bean> homePageMenuList;
    private List<Commuhome_expert_Bean> homePageExpertList;
    private List<Commuhome_activi_Bean> activityList;
    private List<HomePageClassroomListBean> homePageClassroomList;
    private List<Commuhome_topic_Bean> homePageTopicList;
    /**
     * The knowledge and question-answer parts are single objects, not lists, so each holds at most
     * one item.
     */
    private Commuhome_knowledge_Bean homePageKnowledgeVO;
    private Commuhome_askanswer_Bean homePageQuestionAnswerVO;

    public List<Commuhome_advert_Bean> getAdvertConfigList() { return advertConfigList; }
    public List<Commuhome_menu_Bean> getHomePageMenuList() { return homePageMenuList; }
    public List<Commuhome_expert_Bean> getHomePageExpertList() { return homePageExpertList; }
    public List<Commuhome_activi_Bean> getActivityList() { return activityList; }
    public List<HomePageClassroomListBean> getHomePageClassroomList() { return homePageClassroomList; }
    public List<Commuhome_topic_Bean> getHomePageTopicList() { return homePageTopicList; }
    public Commuhome_knowledge_Bean getHomePageKnowledgeVO() { return homePageKnowledgeVO; }
    public Commuhome_askanswer_Bean getHomePageQuestionAnswerVO() { return homePageQuestionAnswerVO; }

    /**
     * An advert entry. postType and postUrl are strings, so any branching on the type compares
     * text, not numbers.
     */
    public static class Commuhome_advert_Bean implements Serializable {
        private String activityId;
        private String advImg;
        private String advTitle;
        private String postType;
        private String postUrl;

        public String getActivityId() { return activityId; }
        public String getAdvImg() { return advImg; }
        public String getAdvTitle() { return advTitle; }
        public String getPostType() { return postType; }
        public String getPostUrl() { return postUrl; }
    }

    /**
     * A menu entry with an id, an icon and a display name, all strings.
     */
    public static class Commuhome_menu_Bean implements Serializable {
        private String menuId;
        private String menuIcon;
        private String name;

        public String getMenuId() { return menuId; }
        public String getMenuIcon() { return menuIcon; }
        public String getName() { return name; }
    }

    /**
     * This class and the next two add no fields; they only name ExpertBean, CommuActiviBean and
     * ClassRoomListBean as the element types of the home lists.
     */
    public static class Commuhome_expert_Bean extends ExpertBean {
    }

    public static class Commuhome_activi_Bean extends CommuActiviBean {
    }

    public static class HomePageClassroomListBean extends ClassRoomListBean {
    }

    /**
     * A topic entry: the post id, the title and a banner image string.
     */
    public static class Commuhome_topic_Bean implements Serializable {
        private String postId;
        private String postTitle;
        private String postBanner;

        public String getPostId() { return postId; }
        public String getPostTitle() { return postTitle; }
        public String getPostBanner() { return postBanner; }
    }

    /**
     * The single knowledge item, with the post's id, title, photo and the name of its channel.
     */
    public static class Commuhome_knowledge_Bean implements Serializable {
        private String postId;
        private String postTitle;
        private String postPhoto;
        private String channelName;

        public String getPostId() { return postId; }
        public String getPostTitle() { return postTitle; }
        public String getPostPhoto() { return postPhoto; }
        public String getChannelName() { return channelName; }
    }

    /**
     * The single question-answer item: the question's id and title and the content of one answer.
     */
    public static class Commuhome_askanswer_Bean implements Serializable {
        private String askId;
        private String askTitle;
        private String answerContent;

        public String getAskId() { return askId; }
        public String getAskTitle() { return askTitle; }
        public String getAnswerContent() { return answerContent; }
    }
}
