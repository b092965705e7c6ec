/*
 * Describes a member as seen within a store's community: member and store ids, names and phone,
 * store links and address, level, medal data, role, follower counts and several flags. Fields are
 * set and read one at a time, with no validation or cross-field rules. Counts are boxed Integers
 * that may be null, while ids and booleans are primitives that default to zero or false. toString
 * prints every instance field.
 */
package com.draravex.o2o.model;

import java.io.Serializable;
import java.util.List;

public class CommunityMember implements Serializable {
	/**
	 * Fixed serialization version; changing it stops previously serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = -9013838759868941934L;

	/**
	 * Shares the setter name with the isAttention flag. setAttention(Integer) writes this count
	 * and setAttention(boolean) writes the flag, so the argument type picks the field: an int or
	 * Integer changes the count, and a boolean changes the flag.
	 */
	protected Integer attention; // 关注数
	protected boolean commType; // 是否可切换
	protected Integer fans; // 粉丝数
	protected Integer integral; // 积分

	/** 会员级别. */
	protected Integer level;

	/** 成员身份. */
	protected String memberRole;
	protected boolean isAttention; // 是否关注
	protected String userImage; // 门店头像
	/**
	 * Private, unlike the protected fields, so subclasses reach it only through getId and setId;
	 * it is a separate value from memberId and storeId.
	 */
	private  int id;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** 门店ID. */
	protected long storeId;

	/** 会员ID. */
	protected long memberId;

	/** 昵称. */
	protected String nickName;

	/** 手机号码. */
	protected String phoneNumber;

	/** 姓名. */
	protected String memberName;

	/** 应到人数. */
	protected Integer ydNumber;

	/** 实到人数. */
	protected Integer ydSum;

	/** 门店链接. */
	protected String storeLink;

	/** 迷你小店链接. */
	protected String smallShopLink;

	/** 门店名称. */
	protected String store;

	/** 门店地址. */
	protected String storeSite;

	/** 是否系统管理者. */
	protected boolean userIsAdmin;

	/** 门店徽章. */
	protected Integer medal;

	/** 门店徽章图片. */
	protected List<String> medalImage;

	/** 门店签约智慧消息. */
	protected String intro;

	/**
	 * Returned as a long here, although Ca keeps its store id as an int, so copying from here into
	 * Ca needs a narrowing cast.
	 */
	public long getStoreId() {
		return storeId;
	}

	public void setStoreId(long storeId) {
		this.storeId = storeId;
	}

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public Integer getYdNumber() {
		return ydNumber;
	}

	public void setYdNumber(Integer ydNumber) {
		this.ydNumber = ydNumber;
	}

	public Integer getYdSum() {
		return ydSum;
	}

	public void setYdSum(Integer ydSum) {
		this.ydSum = ydSum;
	}

	public String getStoreLink() {
		return storeLink;
	}

	public void setStoreLink(String storeLink) {
		this.storeLink = storeLink;
	}

	public String getSmallShopLink() {
		return smallShopLink;
	}

	public void setSmallShopLink(String smallShopLink) {
		this.smallShopLink = smallShopLink;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getStoreSite() {
		return storeSite;
	}

	public void setStoreSite(String storeSite) {
		this.storeSite = storeSite;
	}

	public boolean isUserIsAdmin() {
		return userIsAdmin;
	}

	public void setUserIsAdmin(boolean userIsAdmin) {
		this.userIsAdmin = userIsAdmin;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getMedal() {
		return medal;
	}

	public void setMedal(Integer medal) {
		this.medal = medal;
	}

	public List<String> getMedalImage() {
		return medalImage;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getMedalImage.
	 */
	public void setMedalImage(List<String> medalImage) {
		this.medalImage = medalImage;
	}

	public String getMemberRole() {
		return memberRole;
	}

	public void setMemberRole(String memberRole) {
		this.memberRole = memberRole;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public Integer getAttention() {
		return attention;
	}

	public void setAttention(Integer attention) {
		this.attention = attention;
	}

	public Integer getFans() {
		return fans;
	}

	public void setFans(Integer fans) {
		this.fans = fans;
	}

	public Integer getIntegral() {
		return integral;
	}

	public void setIntegral(Integer integral) {
		this.integral = integral;
	}

	public boolean isCommType() {
		return commType;
	}

	public void setCommType(boolean commType) {
		this.commType = commType;
	}

	/**
	 * Reads the boolean flag, while getAttention returns the Integer count.
	 */
	public boolean isAttention() {
		return isAttention;
	}

	/**
	 * The boolean overload writes isAttention and leaves the attention count untouched.
	 */
	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	@Override
	public String toString() {
		// Covers all twenty-four instance fields; null values and the medal list render through
		// string concatenation without failing.
		return "CommunityMember [id=" + id + ", memberId=" + memberId+ ", nickName=" + nickName  
				+ ", phoneNumber=" + phoneNumber  + ", memberName=" + memberName 
				+ ", ydNumber=" + ydNumber + ", ydSum=" + ydSum  + ", storeLink=" + storeLink 
				+ ", smallShopLink=" + smallShopLink  + ", store=" + store + ", storeSite=" + storeSite 
				+ ", userIsAdmin=" + userIsAdmin  + ", level=" + level + ", medal=" + medal +
				", medalImage=" + medalImage + ", memberRole=" + memberRole + ", intro=" + intro +
				", attention=" + attention + ", fans=" + fans +", integral=" + integral + ", commType=" + commType +
				", isAttention=" + isAttention + ", userImage=" + userImage + ", storeId=" + storeId + "]";
	}
}
