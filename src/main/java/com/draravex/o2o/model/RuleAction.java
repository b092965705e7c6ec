/*
 * Looks up a display name for a fixed set of action keys, Action0 through Action10, from a table
 * filled once when the class loads.
 */
package com.draravex.o2o.model;

import java.util.HashMap;
import java.util.Map;

public class RuleAction {

    /**
     * Written only inside the static block below and never changed afterwards, so every lookup
     * sees the same eleven entries.
     */
    private static final Map<String, String> map = new HashMap<>();

    static {
        map.put("Action0", "加精");
        map.put("Action1", "置顶");
        map.put("Action2", "收藏");
        map.put("Action3", "加火");
        map.put("Action4", "连续签到");
        map.put("Action5", "回复");
        map.put("Action6", "关注");
        map.put("Action7", "粉丝");
        map.put("Action8", "报名活动");
        map.put("Action9", "分享次数");
        map.put("Action10", "参与活动");

    }

    /**
     * Returns the name for a known key and an empty string for any other key, including null; for
     * example Action3 gives 加火 while Action11 gives "".
     */
    public static String getActionName(String action) {
        return map.containsKey(action) ? map.get(action) : "";
    }
}
