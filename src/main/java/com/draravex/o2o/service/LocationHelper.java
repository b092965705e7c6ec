/*
 * Each instance wraps one location client. The constructor builds it with a default option,
 * listeners are registered on it, and start and stop act only when its started state needs to
 * change. setOption stops a running client before applying the new options and does not restart
 * it, so callers must call start again afterwards.
 */
package com.draravex.o2o.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 自定义位置工具
 */
public class LocationHelper {
    private LocationClient locationClient = null;
    private LocationClientOption currentOption;
    private LocationClientOption defaultOption;
    /**
     * Guards creation, start and stop. addListener, removeListener and setOption do not take this
     * lock.
     */
    private Object lock = new Object();

    public LocationHelper(Context locationContext) {
        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new LocationClient(locationContext);
                locationClient.setLocOption(createDefaultOption());
            }
        }
    }

    /**
     * Returns true only for a non-null listener; null is ignored.
     */
    public boolean addListener(BDLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null) {
            locationClient.registerLocationListener(listener);
            isSuccess = true;
        }

        return isSuccess;
    }

    public void removeListener(BDLocationListener listener) {
        if (listener != null) {
            locationClient.unRegisterLocationListener(listener);
        }
    }

    /**
     * A null option is ignored, and the client keeps its current settings and running state.
     */
    public boolean setOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
            currentOption = option;
            locationClient.setLocOption(option);
        }

        return isSuccess;
    }

    /**
     * Returns null until setOption is called, because the default option applied in the
     * constructor is not stored here.
     */
    public LocationClientOption getOption() {
        return currentOption;
    }

    /**
     * 返回 Default  LocationOption
     *
     * @return
     */
    public LocationClientOption createDefaultOption() {
        // Built once and then reused, so every call returns the same object, and a caller's
        // changes to it affect later uses.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll");   //BD09经纬度坐标
            // 1000 * 60 is 60000 ms, so a started client requests a fix once a minute.
            defaultOption.setScanSpan(1000 * 60);   //请求频率间隔 ms=1000*xxs
            defaultOption.setIsNeedAddress(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setNeedDeviceDirect(false);
            defaultOption.setLocationNotify(false);
            defaultOption.setIgnoreKillProcess(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setIsNeedLocationPoiList(true);
            defaultOption.SetIgnoreCacheException(false);
            defaultOption.setIsNeedAltitude(false);
        }

        return defaultOption;
    }

    public void start() {
        synchronized (lock) {
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }


    /**
     * 检查wifi热点状态
     *
     * @return 当前Wifi状态
     */
    public boolean checkHotSpotState() {
        return locationClient.requestHotSpotState();
    }
}
