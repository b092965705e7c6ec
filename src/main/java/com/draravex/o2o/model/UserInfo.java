/*
 * Holds one user's profile as a mutable, serializable value object, and each field has a getter
 * and setter that return or overwrite it with no checks. Most string fields start as empty strings
 * rather than null, so a new instance prints and concatenates without the text null. A setter that
 * is given null replaces that default. toString joins the fields into one line.
 */
package com.draravex.o2o.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

	/**
	 * This fixed stream identifier lets instances serialized earlier still load after a recompile,
	 * as long as it stays unchanged. Changing it makes Java reject those streams with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5186254381355337862L;
	private int id;
	private int userid;
	private String photo = "";
	private String nickname = "";
	private String mobile = "";
	private String name = "";
	private String babies = "";
	/**
	 * Unlike the neighbouring strings, this field starts as null.
	 */
	private String is_expert;

	/**
	 * Both counters default to 0, and nothing here ties yd_left to yd_total, so keeping any bound
	 * between them is up to the caller.
	 */
	private int yd_total;
	private int yd_left;
	private String shop_url = "";

	private String top_shop_name = "";
	private String top_shop_addr = "";
	private String shop_owner = "";
	private String pshop_id = "";
	// 0 正常，默认字段 1 禁言
	private String ban_to_post = "";

	private int level = 0;//用户等级

	public String getIs_expert() {
		return is_expert;
	}

	public void setIs_expert(String is_expert) {
		this.is_expert = is_expert;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getPhoto() {
		return photo;
	}

	/**
	 * This setter, like every other one here, stores whatever it is given, so passing null
	 * replaces the empty-string default with null.
	 */
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBabies() {
		return babies;
	}

	public void setBabies(String babies) {
		this.babies = babies;
	}

	public int getYd_total() {
		return yd_total;
	}

	public void setYd_total(int yd_total) {
		this.yd_total = yd_total;
	}

	public int getYd_left() {
		return yd_left;
	}

	public void setYd_left(int yd_left) {
		this.yd_left = yd_left;
	}

	public String getShop_url() {
		return shop_url;
	}

	public void setShop_url(String shop_url) {
		this.shop_url = shop_url;
	}

	public String getTop_shop_name() {
		return top_shop_name;
	}

	public void setTop_shop_name(String top_shop_name) {
		this.top_shop_name = top_shop_name;
	}

	public String getTop_shop_addr() {
		return top_shop_addr;
	}

	public void setTop_shop_addr(String top_shop_addr) {
		this.top_shop_addr = top_shop_addr;
	}

	public String getShop_owner() {
		return shop_owner;
	}

	public void setShop_owner(String shop_owner) {
		this.shop_owner = shop_owner;
	}

	public String getPshop_id() {
		return pshop_id;
	}

	public void setPshop_id(String pshop_id) {
		this.pshop_id = pshop_id;
	}

	public String getBan_to_post() {
		return ban_to_post;
	}

	public void setBan_to_post(String ban_to_post) {
		this.ban_to_post = ban_to_post;
	}

	@Override
	public String toString() {
		// String concatenation turns a null field into the text null. level and ban_to_post follow
		// pshop_id, and is_expert is not part of the output.
		return "UserInfo [id=" + id + ", userid=" + userid + ", photo=" + photo + ", nickname=" + nickname + ", mobile="
				+ mobile + ", name=" + name + ", babies=" + babies + ", yd_total=" + yd_total + ", yd_left=" + yd_left
				+ ", shop_url=" + shop_url + ", top_shop_name=" + top_shop_name + ", top_shop_addr=" + top_shop_addr
				+ ", shop_owner=" + shop_owner + ", pshop_id=" + pshop_id + ",level="+level+", ban_to_post=" + ban_to_post + "]";
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
