// Stand-in for the Alibaba cloud push SDK's factory: registering gives a local device id, aliases
// are kept here; nothing is sent anywhere.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * register contacts no server: it makes a random device id once per process and always reports
 * success. addAlias and unbindAccount also always succeed, and unbinding leaves the kept aliases
 * in place.
 */
public class PushServiceFactory {
    public static final Set<String> aliases = new CopyOnWriteArraySet<>();
    private static String deviceId;

    private static final CloudPushService service = new CloudPushService() {
        @Override
        public void register(Context context, CommonCallback callback) {
            if (deviceId == null) deviceId = UUID.randomUUID().toString().replace("-", "");
            callback.onSuccess(deviceId);
        }

        @Override
        public void addAlias(String alias, CommonCallback callback) {
            aliases.add(alias);
            callback.onSuccess(alias);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            callback.onSuccess("");
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }
    };

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
