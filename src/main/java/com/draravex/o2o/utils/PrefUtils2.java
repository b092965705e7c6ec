/*
 * Wraps SharedPreferences for three private files: Login holds four token and state strings, Shop
 * holds seven shop fields, and Jpush holds one push-state flag. Writes go through commit, so they
 * finish synchronously before the method returns, and reads return a default when a key was never
 * written.
 */
package com.draravex.o2o.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.draravex.o2o.modellicheng.ShopInfoItemBean;

public class PrefUtils2 {

	// 保存登录信息

	public static void saveLoginInfo(Context context, String expires_in,
			String access_token, String refresh_token, String states) {
		// Each call overwrites all four keys; a null argument passed to putString removes that key
		// instead of storing a value.
		SharedPreferences sp = context.getSharedPreferences("Login",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("expires_in", expires_in);
		editor.putString("access_token", access_token);
		editor.putString("refresh_token", refresh_token);
		editor.putString("states", states);
		editor.commit();

	}

	/**
	 * sp_mess names the preferences file and sp_mess2 the key; a missing file or key yields the
	 * empty string.
	 */
	public static String getPrefValue(Context context, String sp_mess,
			String sp_mess2) {
		SharedPreferences sp = context.getSharedPreferences(sp_mess,
				Context.MODE_PRIVATE);
		String value = sp.getString(sp_mess2, "");
		return value;
	}

	public static String getString(Context context, String file, String key) {
		return getPrefValue(context, file, key);
	}

	// 清除登录信息操作

	public static void clearLoginInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Login",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// clear drops every key in the Login file, including any not written by saveLoginInfo.
		editor.clear();
		editor.commit();
	}
	
	
	
	// 保存店铺信息

			public static void saveShopInfo(Context context,ShopInfoItemBean shopInfoItemBean) {
				SharedPreferences sp = context.getSharedPreferences("Shop",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// shopInfoItemBean must be non-null, since its getters supply the seven strings
				// saved here.
				editor.putString("shop_addr", shopInfoItemBean.getShop_addr());
				editor.putString("shopuser_name", shopInfoItemBean.getShopuser_name());
				editor.putString("seller_id", shopInfoItemBean.getSeller_id());
				editor.putString("shop_id", shopInfoItemBean.getShop_id());
				editor.putString("shop_type", shopInfoItemBean.getShop_type());
				editor.putString("shop_area", shopInfoItemBean.getShop_area());
				editor.putString("shop_name", shopInfoItemBean.getShop_name());
				editor.commit();

			}

			public static String getShopInfo(Context context,  String sp_mess2) {
				SharedPreferences sp = context.getSharedPreferences("Shop",
						Context.MODE_PRIVATE);
				// Keys are the names written by saveShopInfo; any other key returns the empty
				// string.
				String value = sp.getString(sp_mess2, "");
				return value;
			}
	
	
	
	
	// 保存极光推送状态

			public static void saveJpushState(Context context,
					String states) {
				SharedPreferences sp = context.getSharedPreferences("Jpush",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("isjpush", states);
				editor.commit();

			}

			public static String getJpushState(Context context) {
				
				SharedPreferences  sp= context.getSharedPreferences("Jpush",Context.MODE_PRIVATE);
				// Unlike the other readers here, this one falls back to "1", so a state that was
				// never saved reads as "1".
				String value= sp.getString("isjpush", "1");
				return value;
			}
	
}
