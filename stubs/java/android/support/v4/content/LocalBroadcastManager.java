// Stand-in for the support library's LocalBroadcastManager (android.support.v4.content.LocalBroadcastManager):
// broadcasts that stay in the app; each matching receiver gets onReceive on the main looper.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocalBroadcastManager {
    private static LocalBroadcastManager instance;
    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private final List<IntentFilter> filters = new ArrayList<>();

    private LocalBroadcastManager(Context app) { this.app = app; }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Another application context gets a new empty instance here, whereas the support class
        // keeps its first instance for the whole process.
        if (instance == null || instance.app != app) instance = new LocalBroadcastManager(app);
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i) == receiver) { receivers.remove(i); filters.remove(i); }
        }
    }

    public synchronized boolean sendBroadcast(final Intent intent) {
        boolean any = false;
        for (int i = 0; i < receivers.size(); i++) {
            if (filters.get(i).match(intent.getAction(), intent.resolveTypeIfNeeded(app.getContentResolver()),
                    intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") < 0) continue;
            final BroadcastReceiver r = receivers.get(i);
            // Each receiver is posted alone; the support class sends a broadcast's receivers in
            // one handler message.
            main.post(new Runnable() {
                @Override public void run() {
                    synchronized (LocalBroadcastManager.this) { if (!receivers.contains(r)) return; }
                    r.onReceive(app, intent);
                }
            });
            any = true;
        }
        return any;
    }
}
