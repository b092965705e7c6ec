// Stand-in for the Umeng share SDK's platform keys: it keeps them, shares go nowhere.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    public static final Map<String, String[]> configs = new HashMap<>();

    public static void setWeixin(String appId, String appKey) { configs.put("weixin", new String[] {appId, appKey}); }
    public static void setSinaWeibo(String appId, String appKey) { configs.put("sina", new String[] {appId, appKey}); }
    public static void setQQZone(String appId, String appKey) { configs.put("qq", new String[] {appId, appKey}); }
}
