// Stand-in for the Baidu location client. There is no positioning device here: the client starts
// and stops, keeps its listeners, and no fix ever arrives.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) { this.option = option; }
    public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }
    public void unRegisterLocationListener(BDLocationListener listener) { listeners.remove(listener); }
    public void start() { started = true; }
    public void stop() { started = false; }
    public boolean isStarted() { return started; }
    public boolean requestHotSpotState() { return false; }
}
