// Stand-in for the JPush push SDK: no push channel here. It keeps the tags the app sets, and a test
// delivers a custom message the way JPush does with deliverMessage (a broadcast to the app's package).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * init starts no push service and no device is ever registered. setTags only keeps the tags
 * locally and always reports code 0 on the main looper, where JPush sends them to its server.
 * deliverMessage has no JPush counterpart.
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final Set<String> tags = new HashSet<>();
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
    }

    /** No push channel registers this device, so there is no id, as before a real registration. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setTags(Context context, final Set<String> newTags, final TagAliasCallback callback) {
        synchronized (tags) {
            tags.clear();
            tags.addAll(newTags);
        }
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, null, newTags));
    }

    /** For tests: sends a custom push message to the app's receiver, as JPush delivers one. */
    public static void deliverMessage(Context context, String title, String message, String extrasJson) {
        context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extrasJson));
    }
}
