// Stand-in for the Baidu location client. There is no positioning device here: the client starts
// and stops, keeps its listeners, and on each start reports (later, on the main looper) a result
// with no fix, as a client that cannot locate does.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each start gives every listener one no-fix result on the main looper unless stop comes first.
 * The option's scan span brings no repeats, and requestHotSpotState always returns false.
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option;
    private volatile boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) { this.option = option; }
    public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }
    public void unRegisterLocationListener(BDLocationListener listener) { listeners.remove(listener); }
    public boolean isStarted() { return started; }
    public void stop() { started = false; }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started) for (BDLocationListener l : listeners) l.onReceiveLocation(new BDLocation());
        });
    }

    /** No Wi-Fi hot spot check can be made without a device: no request is sent. */
    public boolean requestHotSpotState() { return false; }
}
