// Stand-in for the WeChat SDK's factory: this stand-in plays the installed WeChat app. WeChat pay is billing: a pay request answers unpaid
// (errCode -2) unless a test called WXPayStandIn.setNextPayPaid(true). The answer comes back the
// way WeChat returns it: an Intent to the app's wxapi.WXPayEntryActivity, read by handleIntent.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    // The app's classes live in com.draravex.o2o while its package is com.tongmenghui.o2o.
    private static final String PAY_ACTIVITY = "com.draravex.o2o.wxapi.WXPayEntryActivity";
    private static final String TYPE = "wxstandin.type", ERR_CODE = "wxstandin.errCode",
            ERR_STR = "wxstandin.errStr", TRANSACTION = "wxstandin.transaction",
            PREPAY_ID = "wxstandin.prepayId", EXT_DATA = "wxstandin.extData";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // Always true here, even when WeChat is not on the device, unlike the SDK, which
                // checks for the installed app.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only pay requests get an answer; the SDK also passes other requests, such as
                // shares, to WeChat, but here they return false.
                if (!(req instanceof PayReq)) return false;
                boolean paid = WXPayStandIn.takeNextPaid();
                Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(), PAY_ACTIVITY))
                        .putExtra(TYPE, ConstantsAPI.COMMAND_PAY_BY_WX).putExtra(ERR_CODE, paid ? 0 : -2)
                        .putExtra(ERR_STR, paid ? null : "not paid").putExtra(TRANSACTION, req.transaction)
                        .putExtra(PREPAY_ID, ((PayReq) req).prepayId).putExtra(EXT_DATA, ((PayReq) req).extData);
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) return false;
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                resp.errStr = intent.getStringExtra(ERR_STR);
                resp.transaction = intent.getStringExtra(TRANSACTION);
                resp.prepayId = intent.getStringExtra(PREPAY_ID);
                resp.extData = intent.getStringExtra(EXT_DATA);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
