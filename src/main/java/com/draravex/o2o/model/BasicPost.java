/*
 * Serializable post record that mixes text, counter and id fields with two nested types:
 * VoteOption rows for poll choices and a Publisher profile. Most members are plain accessors, but
 * the like and favorite states are each stored twice. They are kept as text in isLike and
 * isFavorite, and as an Integer in isLikeInt and isFavoriteInt. The int getters recompute their
 * field from the text on every call, and the int setters write the text form, so the text field is
 * the value that counts. getIsLike also stores "false" when its field is null. toString reads the
 * raw fields, so its output depends on which getters have already run.
 */
package com.draravex.o2o.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class BasicPost implements Serializable {


    /**
     * Fixed stream id; changing it makes previously serialized posts unreadable by this class.
     */
    private static final long serialVersionUID = 4735221152331821367L;
    protected String activityAreas;// 标识申请的活动区域
    protected Long channelId;// 频道编号
    protected Integer clickRate;// 被读点击率
    protected String customTag;// 自定义标签
    protected String isFag;// 用户是否开启邀请自动加入
    protected String delFlag = null;// 该表的删除标识(-1就是非删除的,其他就是删除的,冗余字段)
    /**
     * The = null initializers on this and neighbouring fields only restate the default for
     * reference fields.
     */
    protected Integer favorite = null;// 收藏数量(前台用户)
    protected String isHighlight = null;// 管理员设置加亮
    protected String isHot = null;// 管理员设置热点
    protected String isShield = null;// 是否已被管理员屏蔽
    protected int isTop; // 1分享/是否置顶，0活动/是否热门
    protected String isTrialReport;// 体验类的活动标识此活动是否是体验报告类活动
    protected String lastLoadingTime;// 上次加载时间(程序自动生成此内容)
    protected String maxRelTime;//用户活动最大相关的时间
    protected String minRelTime;//用户活动最小相关的时间

    protected Integer postSource;// 来源编号（0/系统、1/网页、2/IOS、3/Android、4/wp、5/豆瓣）
    protected String postUrl;// 帖子的URL地址
    protected int publisherId;// 发布人编号
    protected String selectedAll;// true:推荐到首页、false:不推荐到首页
    protected Integer share;// 分享数量
    protected Integer comments = null;// 该帖子的评论数
    protected Integer votCount;//投票总数
    protected List<VoteOption> voteOption;//投票选项选取
    /**
     * This field and endDate, zendDate, jspImageList and jspImageSize are private, unlike the
     * protected rest. Subclasses reach them only through the accessors.
     */
    private Integer actNnt;//活动需求选取
    private String endDate;//结束时间
    private String zendDate;//截止时间
    protected String relTime;//相关距今时间
    protected String publishTime;//分享 或普通帖子发布时间 时间
    private String jspImageList;//基本图片数组
    private String jspImageSize;//基本图片尺寸
    protected String postAbstract;//概要信息
    protected Long postId;//帖子编号
    protected String postPosition;//地址信息
    protected String postPhoto;//头图
    protected String postStore;//活动 专场
    protected String postText;//帖子内容

    protected String postTitle;//帖子标题
    protected Integer postType;// 帖子类型(1分享，0是帖子2是活动,3点评,4原创)
    protected String tagName;// 标签
    protected String tagsId;// 标签编号
    protected String tagsIdArray;// 标签编号

    protected String changeCountDates;

    protected Integer hadCount;

    /**
     * Nested BasicPost.Publisher, kept apart from the flat name, photo, userId and mendianId
     * fields declared further down.
     */
    protected Publisher publisher;

    /**
     * Text form of the like state. getIsLikeInt reads only this field, so a value put into
     * isLikeInt directly is overwritten on the next getIsLikeInt call.
     */
    protected String isLike;

    /**
     * Holds the last result of getIsLikeInt or the last setIsLikeInt argument. It stays null until
     * one of them runs.
     */
    protected Integer isLikeInt;
    /**
     * Text form of the favorite state, read by getIsFavoriteInt in the same way isLike is read.
     */
    protected String isFavorite;
    protected Integer isFavoriteInt;

    protected Integer actState;

    /**
     * Static accessor for the stream id; it returns the constant and touches no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getIsFag() {
        return isFag;
    }

    public void setIsFag(String isFag) {
        this.isFag = isFag;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public Integer getClickRate() {
        return clickRate;
    }

    public void setClickRate(Integer clickRate) {
        this.clickRate = clickRate;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public Integer getFavorite() {
        return favorite;
    }

    public void setFavorite(Integer favorite) {
        this.favorite = favorite;
    }

    public String getIsHighlight() {
        return isHighlight;
    }

    public void setIsHighlight(String isHighlight) {
        this.isHighlight = isHighlight;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getIsShield() {
        return isShield;
    }

    public void setIsShield(String isShield) {
        this.isShield = isShield;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getIsTrialReport() {
        return isTrialReport;
    }

    public void setIsTrialReport(String isTrialReport) {
        this.isTrialReport = isTrialReport;
    }

    public String getLastLoadingTime() {
        return lastLoadingTime;
    }

    public void setLastLoadingTime(String lastLoadingTime) {
        this.lastLoadingTime = lastLoadingTime;
    }


    /**
     * Declared among the methods; the explicit null matches the default for an Integer field.
     */
    protected Integer likeRate = null;
    public Integer getLikeRate() {
        return likeRate;
    }

    public void setLikeRate(Integer likeRate) {
        this.likeRate = likeRate;
    }

    public String getPostAbstract() {
        return postAbstract;
    }

    public void setPostAbstract(String postAbstract) {
        this.postAbstract = postAbstract;
    }

    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public String getPostPosition() {
        return postPosition;
    }

    public void setPostPosition(String postPosition) {
        this.postPosition = postPosition;
    }

    public String getPostPhoto() {
        return postPhoto;
    }

    public void setPostPhoto(String postPhoto) {
        this.postPhoto = postPhoto;
    }

    public Integer getPostSource() {
        return postSource;
    }

    public void setPostSource(Integer postSource) {
        this.postSource = postSource;
    }

    public String getPostStore() {
        return postStore;
    }

    public void setPostStore(String postStore) {
        this.postStore = postStore;
    }

    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public Integer getPostType() {
        return postType;
    }

    public void setPostType(Integer postType) {
        this.postType = postType;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public int getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public String getRelTime() {
        return relTime;
    }

    public void setRelTime(String relTime) {
        this.relTime = relTime;
    }

    public String getSelectedAll() {
        return selectedAll;
    }

    public void setSelectedAll(String selectedAll) {
        this.selectedAll = selectedAll;
    }

    public Integer getShare() {
        return share;
    }

    public void setShare(Integer share) {
        this.share = share;
    }

    public String getTagsId() {
        return tagsId;
    }

    public void setTagsId(String tagsId) {
        this.tagsId = tagsId;
    }

    public String getTagsIdArray() {
        return tagsIdArray;
    }

    public void setTagsIdArray(String tagsIdArray) {
        this.tagsIdArray = tagsIdArray;
    }

    public String getChangeCountDates() {
        return changeCountDates;
    }

    public void setChangeCountDates(String changeCountDates) {
        this.changeCountDates = changeCountDates;
    }

    /**
     * cpId is a primitive long, so it reads 0 rather than null when never set.
     */
    protected long cpId;//创始人编号

    protected String cpImage;

    protected String cpAbstract;
    protected String cpTitle;

    public long getCpId() {
        return cpId;
    }

    public void setCpId(long cpId) {
        this.cpId = cpId;
    }

    public String getCpImage() {
        return cpImage;
    }

    public void setCpImage(String cpImage) {
        this.cpImage = cpImage;
    }

    public String getCpAbstract() {
        return cpAbstract;
    }

    public void setCpAbstract(String cpAbstract) {
        this.cpAbstract = cpAbstract;
    }

    public String getCpTitle() {
        return cpTitle;
    }

    public void setCpTitle(String cpTitle) {
        this.cpTitle = cpTitle;
    }

    public String getMaxRelTime() {
        return maxRelTime;
    }

    public void setMaxRelTime(String maxRelTime) {
        this.maxRelTime = maxRelTime;
    }

    public String getMinRelTime() {
        return minRelTime;
    }

    public void setMinRelTime(String minRelTime) {
        this.minRelTime = minRelTime;
    }

    public String getActivityAreas() {
        return activityAreas;
    }

    public void setActivityAreas(String activityAreas) {
        this.activityAreas = activityAreas;
    }

    public String getCustomTag() {
        return customTag;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Integer getVotCount() {
        return votCount;
    }

    public void setVotCount(Integer votCount) {
        this.votCount = votCount;
    }

    public List<VoteOption> getVoteOption() {
        return voteOption;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up in this post.
     */
    public void setVoteOption(List<VoteOption> voteOption) {
        this.voteOption = voteOption;
    }

    /**
     * Static nested row type for poll choices. It is serializable so the voteOption list can be
     * written together with its post.
     */
    public static class VoteOption implements Serializable {
        private long detId;
        private String productPhoto; // 投票选项图片
        private String votFieldName; // 投票选项

        public long getDetId() {
            return detId;
        }

        public void setDetId(long detId) {
            this.detId = detId;
        }

        public String getVotFieldName() {
            return votFieldName;
        }

        public void setVotFieldName(String votFieldName) {
            this.votFieldName = votFieldName;
        }

        public String getProductPhoto() {
            return productPhoto;
        }

        public void setProductPhoto(String productPhoto) {
            this.productPhoto = productPhoto;
        }
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    /**
     * Flat copies of user data, independent of the publisher object. Setting a value on one side
     * never updates the other.
     */
    protected long mendianId;
    protected String name;
    protected String photo;
    protected long userId;

    public long getMendianId() {
        return mendianId;
    }

    public void setMendianId(long mendianId) {
        this.mendianId = mendianId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Integer getActNnt() {
        return actNnt;
    }

    public void setActNnt(Integer actNnt) {
        this.actNnt = actNnt;
    }

    public String getZendDate() {
        return zendDate;
    }

    public void setZendDate(String zendDate) {
        this.zendDate = zendDate;
    }

    public String getJspImageList() {
        return jspImageList;
    }

    public void setJspImageList(String jspImageList) {
        this.jspImageList = jspImageList;
    }

    public String getJspImageSize() {
        return jspImageSize;
    }

    public void setJspImageSize(String jspImageSize) {
        this.jspImageSize = jspImageSize;
    }

    public String getCpText() {
        return cpText;
    }

    public void setCpText(String cpText) {
        this.cpText = cpText;
    }

    protected String cpText;

    protected String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    protected String fromToday;

    public String getFromToday() {
        return fromToday;
    }

    public void setFromToday(String fromToday) {
        this.fromToday = fromToday;
    }

    /**
     * Static nested profile type. It is serializable, so it is written along with the post that
     * holds it.
     */
    public static class Publisher implements Serializable{
		protected String name; // 昵称
        /**
         * userId is a primitive long, so an unset id reads 0, while the boxed counts below read
         * null.
         */
        protected long userId;
        protected Integer communityPointBalance = null;
        protected String photo;
        /**
         * Primitive boolean, so it defaults to false rather than null.
         */
        protected boolean isAttention;
        protected Integer followCount;
        protected Integer fansCount;
        /**
         * Boxed Integer here, while the outer class keeps its own mendianId as a primitive long.
         */
        protected Integer mendianId;
        protected Integer level;
        protected Integer banToPost; 
        protected Integer medalCount = null;
        
        public Integer getMedalCount() {
			return medalCount;
		}

		public void setMedalCount(Integer medalCount) {
			this.medalCount = medalCount;
		}

		public Integer getBanToPost() {
			return banToPost;
		}

		public void setBanToPost(Integer banToPost) {
			this.banToPost = banToPost;
		}

        public Integer getLevel() {
			return level;
		}

		public void setLevel(Integer level) {
			this.level = level;
		}

		public Integer getMendianId() {
            return mendianId;
        }

        public void setMendianId(Integer mendianId) {
            this.mendianId = mendianId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public Integer getCommunityPointBalance() {
            return communityPointBalance;
        }

        public void setCommunityPointBalance(Integer communityPointBalance) {
            this.communityPointBalance = communityPointBalance;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public Integer getFansCount() {
            return fansCount;
        }

        public void setFansCount(Integer fansCount) {
            this.fansCount = fansCount;
        }

        public Integer getFollowCount() {
            return followCount;
        }

        public void setFollowCount(Integer followCount) {
            this.followCount = followCount;
        }

        /**
         * The accessors are named isAttention and setAttention, so JavaBeans-style introspection
         * sees a property called attention rather than isAttention.
         */
        public boolean isAttention() {
            return isAttention;
        }

        public void setAttention(boolean isAttention) {
            this.isAttention = isAttention;
        }

    }

    public Integer getHadCount() {
        return hadCount;
    }

    public void setHadCount(Integer hadCount) {
        this.hadCount = hadCount;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }


    /**
     * Getter with a side effect: a null isLike is replaced by "false" and kept. After the first
     * call, toString shows isLike='false' instead of null.
     */
    public String getIsLike() {
    	if (isLike == null) {
    		isLike = "false";
    	}
        return isLike;
    }

    /**
     * Stores the text as given and leaves isLikeInt stale until getIsLikeInt is next called.
     */
    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    /**
     * Leaves isFavoriteInt unchanged; that field is refreshed only when getIsFavoriteInt runs.
     */
    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }
    
    public Integer getIsLikeInt() {
    	// Reads isLike directly instead of calling getIsLike, so null gives 0 without storing
    	// "false". Only the exact strings "true" and "1" map to 1, and "false", "0", "TRUE" or "5"
    	// all give 0. The result is written to isLikeInt before it is returned.
    	if (isLike != null && (isLike.equals("true") || isLike.equals("1"))) {
    		this.isLikeInt = 1;
    	} else {
    		this.isLikeInt = 0;
    	}
        return isLikeInt;
    }

    /**
     * Writes the text first and then the Integer. The Integer is kept as given, but the next
     * getIsLikeInt call recomputes it from the text.
     */
    public void setIsLikeInt(Integer isLikeInt) {
    	// Concatenation turns the Integer into text: 1 becomes "1", which getIsLikeInt maps back
    	// to 1. null becomes "null" and 2 becomes "2", and both read back as 0.
    	this.isLike = isLikeInt + "";
        this.isLikeInt = isLikeInt;
    }

    /**
     * Recomputes and stores isFavoriteInt on every call, as getIsLikeInt does. No getter fills a
     * default into isFavorite, so getIsFavorite can still return null.
     */
    public Integer getIsFavoriteInt() {
    	// TextUtils.isEmpty treats null and "" alike, so both go to the else branch and give 0.
    	if (!TextUtils.isEmpty(isFavorite)) {
    		// Case-sensitive exact match: "true" and "1" give 1, while "True", " 1" or "0" give 0.
    		if (isFavorite.equals("true") || isFavorite.equals("1")) {
    			this.isFavoriteInt = 1;
    		} else {
    			this.isFavoriteInt = 0;
    		}
    	} else {
    		this.isFavoriteInt = 0;
    	}
    	
        return isFavoriteInt;
    }
    
    /**
     * Helper that changes no field. It returns 1 for 0 and 0 for any other value, for example 1 or
     * 3. isFlag is unboxed for the comparison, so null throws NullPointerException.
     */
    public int setFavoriteInt(Integer isFlag) {
    	if (isFlag == 0) {
    		return 1;
    	} else {
    		return 0;
    	}
    }

    /**
     * Same pattern as setIsLikeInt: the text becomes the Integer's string form. 1 round-trips to
     * 1, and any other value, including null stored as "null", later reads as 0.
     */
    public void setIsFavoriteInt(Integer isFavoriteInt) {
    	this.isFavorite = isFavoriteInt + "";
        this.isFavoriteInt = isFavoriteInt;
    }

    public Integer getActState() {
        return actState;
    }

    public void setActState(Integer actState) {
        this.actState = actState;
    }

    /**
     * Reads fields directly rather than through the getters. isLike prints null until getIsLike
     * runs, and isLikeInt and isFavoriteInt show whatever was last computed or set. publisher and
     * the VoteOption elements print in Object's default class-name-and-hash form, because neither
     * nested class overrides toString.
     */
    @Override
    public String toString() {
        // Concatenation prints unset reference fields as null; only the String fields are wrapped
        // in quotes.
        return "BasicPost{" +
                "activityAreas='" + activityAreas + '\'' +
                ", channelId=" + channelId +
                ", clickRate=" + clickRate +
                ", comments=" + comments +
                ", customTag='" + customTag + '\'' +
                ", isFag='" + isFag + '\'' +
                ", delFlag='" + delFlag + '\'' +
                ", favorite=" + favorite +
                ", isHighlight='" + isHighlight + '\'' +
                ", isHot='" + isHot + '\'' +
                ", isShield='" + isShield + '\'' +
                ", isTop=" + isTop +
                ", isTrialReport='" + isTrialReport + '\'' +
                ", lastLoadingTime='" + lastLoadingTime + '\'' +
                ", likeRate=" + likeRate +
                ", maxRelTime='" + maxRelTime + '\'' +
                ", minRelTime='" + minRelTime + '\'' +
                ", postAbstract='" + postAbstract + '\'' +
                ", postId=" + postId +
                ", postPosition='" + postPosition + '\'' +
                ", postPhoto='" + postPhoto + '\'' +
                ", postSource=" + postSource +
                ", postStore='" + postStore + '\'' +
                ", postText='" + postText + '\'' +
                ", postTitle='" + postTitle + '\'' +
                ", postType=" + postType +
                ", postUrl='" + postUrl + '\'' +
                ", publisherId=" + publisherId +
                ", relTime='" + relTime + '\'' +
                ", publishTime='" + publishTime + '\'' +
                ", selectedAll='" + selectedAll + '\'' +
                ", share=" + share +
                ", tagName='" + tagName + '\'' +
                ", tagsId='" + tagsId + '\'' +
                ", tagsIdArray='" + tagsIdArray + '\'' +
                ", changeCountDates='" + changeCountDates + '\'' +
                ", isLike='" + isLike + '\'' +
                ", isLikeInt=" + isLikeInt +
                ", isFavorite='" + isFavorite + '\'' +
                ", isFavoriteInt=" + isFavoriteInt +
                ", actState=" + actState +
                ", userName='" + userName + '\'' +
                ", mendianId=" + mendianId +
                ", name='" + name + '\'' +
                ", photo='" + photo + '\'' +
                ", userId=" + userId +
                ", cpId=" + cpId +
                ", cpImage='" + cpImage + '\'' +
                ", cpAbstract='" + cpAbstract + '\'' +
                ", cpTitle='" + cpTitle + '\'' +
                ", cpText='" + cpText + '\'' +
                ", fromToday='" + fromToday + '\'' +
                ", hadCount=" + hadCount +
                ", endDate='" + endDate + '\'' +
                ", votCount=" + votCount +
                ", voteOption=" + voteOption +
                ", actNnt=" + actNnt +
                ", zendDate='" + zendDate + '\'' +
                ", jspImageList='" + jspImageList + '\'' +
                ", jspImageSize='" + jspImageSize + '\'' +
                ", publisher=" + publisher +
                '}';
    }
}
