// Stand-in for the Alibaba cloud push SDK's factory.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    private static final CloudPushService service = new CloudPushService() {
        @Override
        public void register(Context context, CommonCallback callback) {
            callback.onSuccess("registered");
        }
    };

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
