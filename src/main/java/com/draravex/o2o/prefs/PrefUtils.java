/*
 * Wraps two SharedPreferences files behind static helpers. save writes one key to "Login" and
 * cache() opens "Cache", and every named save and get funnels into these or into the inherited
 * getPrefValue. Most names are aliases kept side by side, so two callers using different names
 * read and write the same key. All writes use commit, so a read right after a write in the same
 * process sees the new value.
 */
package com.draravex.o2o.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.draravex.o2o.modelvip.LoginUserBean;
import com.draravex.o2o.modelvip.PersonalInfoBean;
import com.draravex.o2o.utils.PrefUtils2;

/**
 * The member's login store. File "Login" (shared with PrefUtils2) holds IsOn ("1" once logged in),
 * token, refreshtoken, code, pshop_id and the profile; file "Cache" holds raw replies kept for the
 * next start. Every getter returns "" for a missing key.
 */
public class PrefUtils extends PrefUtils2 {

	/**
	 * A separate file, so clearCache empties only cached replies and leaves the login keys in
	 * place.
	 */
	private static SharedPreferences cache(Context context) {
		return context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
	}

	/**
	 * commit writes synchronously and returns only after the value is stored.
	 */
	private static void save(Context context, String key, String value) {
		context.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * Reads any file and key through the inherited getPrefValue.
	 */
	public static String getPref(Context context, String file, String key) {
		return getPrefValue(context, file, key);
	}

	/**
	 * Alias of getPref.
	 */
	public static String getValue(Context context, String file, String key) {
		return getPrefValue(context, file, key);
	}

	/**
	 * Stores IsOn; other code compares it with "1" to decide whether a member is logged in.
	 */
	public static void saveLoginState(Context context, String state) {
		save(context, "IsOn", state);
	}

	/**
	 * Alias of saveLoginState.
	 */
	public static void saveLoginFlag(Context context, String state) {
		saveLoginState(context, state);
	}

	public static void saveToken(Context context, String token) {
		save(context, "token", token);
	}

	/**
	 * Alias of saveToken; both write the "token" key.
	 */
	public static void saveAccessToken(Context context, String token) {
		saveToken(context, token);
	}

	/**
	 * Stored under "refreshtoken", which has no getter in this class.
	 */
	public static void saveRefreshToken(Context context, String token) {
		save(context, "refreshtoken", token);
	}

	public static void saveCode(Context context, String code) {
		save(context, "code", code);
	}

	/**
	 * Alias of saveCode.
	 */
	public static void saveUserCode(Context context, String code) {
		saveCode(context, code);
	}

	public static void savePshopId(Context context, String pshopId) {
		save(context, "pshop_id", pshopId);
	}

	/** The member token, sent as access_token and signed as the session id. */
	public static String getToken(Context context) {
		return getPrefValue(context, "Login", "token");
	}

	/**
	 * Alias of getToken; getAuthToken and getSessionId below read the same "token" key.
	 */
	public static String getAccessToken(Context context) {
		return getToken(context);
	}

	public static String getAuthToken(Context context) {
		return getToken(context);
	}

	public static String getSessionId(Context context) {
		return getToken(context);
	}

	/**
	 * shopId is written only by saveUserInfo from the login profile, unlike pshop_id, which
	 * savePshopId writes.
	 */
	public static String getShopId(Context context) {
		return getPrefValue(context, "Login", "shopId");
	}

	/** The parent (micro-)shop the member entered, saved by savePshopId. */
	public static String getPshopId(Context context) {
		return getPrefValue(context, "Login", "pshop_id");
	}

	/**
	 * Alias of getPshopId; getParentShopId below is another one.
	 */
	public static String getPShopId(Context context) {
		return getPshopId(context);
	}

	public static String getParentShopId(Context context) {
		return getPshopId(context);
	}

	/** Stores the member's profile synchronously, as callers read user_id back at once. */
	public static void saveUserInfo(Context context, LoginUserBean user) {
		// A null user leaves the stored profile as it was.
		if (user == null) return;
		// One batched edit, so all eight keys land together in one commit.
		context.getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
				.putString("user_id", user.getUser_id()).putString("shopId", user.getShop_id())
				.putString("area", user.getArea()).putString("community_point_balance", user.getCommunity_point_balance())
				.putString("is_expert", user.getIs_expert()).putString("photo", user.getPhoto())
				.putString("account", user.getAccount()).putString("password", user.getPassword()).commit();
	}

	/** A saved profile edit: its photo is shown before the login photo. */
	public static void saveUserInfo(Context context, PersonalInfoBean info) {
		// Writes userPhoto, a key apart from the login "photo", so a later login save does not
		// overwrite the edited photo.
		if (info != null && info.getUser() != null) save(context, "userPhoto", info.getUser().getPhoto());
	}

	/**
	 * Alias of saveUserInfo for a LoginUserBean.
	 */
	public static void saveUser(Context context, LoginUserBean user) {
		saveUserInfo(context, user);
	}

	public static String getCache(Context context, String key) {
		// A missing key reads as "".
		return cache(context).getString(key, "");
	}

	/**
	 * Value comes before key, the opposite of getCache's order, so take care with the argument
	 * order.
	 */
	public static void putCache(Context context, String value, String key) {
		cache(context).edit().putString(key, value).commit();
	}

	/**
	 * Alias of putCache; saveString below is another one.
	 */
	public static void saveCache(Context context, String value, String key) {
		putCache(context, value, key);
	}

	public static void saveString(Context context, String value, String key) {
		putCache(context, value, key);
	}

	public static void removeCache(Context context, String key) {
		// Removes a single cached reply and leaves the other keys.
		cache(context).edit().remove(key).commit();
	}

	public static void clearCache(Context context) {
		cache(context).edit().clear().commit();
	}

	/**
	 * clearLogin, clearPrefs and clear all delegate to the inherited clearLoginInfo and do not
	 * touch the "Cache" file.
	 */
	public static void clearLogin(Context context) {
		clearLoginInfo(context);
	}

	public static void clearPrefs(Context context) {
		clearLoginInfo(context);
	}

	public static void clear(Context context) {
		clearLoginInfo(context);
	}

	/** Re-reads the "Login" file from disk, picking up writes made by another process. */
	@SuppressWarnings("deprecation")
	public static void load(Context context) {
		// The returned preferences are dropped; the call matters only for the re-read it triggers.
		context.getSharedPreferences("Login", Context.MODE_MULTI_PROCESS);
	}
}
