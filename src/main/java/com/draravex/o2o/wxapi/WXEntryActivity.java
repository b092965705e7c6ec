/*
 * Entry activity for the messaging SDK's callbacks. It logs each incoming request, then hands
 * requests and responses to the parent callback activity.
 */
package com.draravex.o2o.wxapi;

import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
	
	@Override
	public void onReq(BaseReq req) {
		Log.i("TEST","示例应用开始微信分享");
		super.onReq(req);
	}
	
	@Override
	public void onResp(BaseResp resp) {
		super.onResp(resp);
	}
}
