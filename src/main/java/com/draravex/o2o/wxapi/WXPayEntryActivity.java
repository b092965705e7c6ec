/*
 * Each creation and each new intent hands the intent to the WeChat SDK, which calls onResp for a
 * response. onResp relays the result as a local broadcast and closes the screen. Requests arriving
 * in onReq are ignored.
 */
package com.draravex.o2o.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.draravex.o2o.fragment.web.WebPayFragment;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat returns a pay result here; it is passed on to the waiting web page as the local broadcast
 * WebPayFragment.PAY_RESULT_ACTION (type, errCode, errStr).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent in step with the one being handled.
		setIntent(intent);
		WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent result = new Intent(WebPayFragment.PAY_RESULT_ACTION);
		// type is sent as text, while errCode stays an int.
		result.putExtra("type", String.valueOf(resp.getType()));
		result.putExtra("errCode", resp.errCode);
		result.putExtra("errStr", resp.errStr);
		LocalBroadcastManager.getInstance(this).sendBroadcast(result);
		// The screen closes after a single relay, so it does not stay open.
		finish();
	}
}
