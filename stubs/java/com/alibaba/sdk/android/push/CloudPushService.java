// Stand-in for the Alibaba cloud push service: no push channel here.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void addAlias(String alias, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    String getDeviceId();
}
