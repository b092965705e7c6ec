// Stand-in for the Baidu location SDK's client options: it keeps what is set.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public LocationMode locationMode;
    public String coorType;
    public int scanSpan;
    public boolean isNeedAddress;
    public boolean isNeedLocationDescribe;
    public boolean needDeviceDirect;
    public boolean locationNotify;
    public boolean ignoreKillProcess;
    public boolean isNeedLocationPoiList;
    public boolean ignoreCacheException;
    public boolean isNeedAltitude;

    public void setLocationMode(LocationMode mode) { locationMode = mode; }
    public void setCoorType(String type) { coorType = type; }
    public void setScanSpan(int span) { scanSpan = span; }
    public void setIsNeedAddress(boolean need) { isNeedAddress = need; }
    public void setIsNeedLocationDescribe(boolean need) { isNeedLocationDescribe = need; }
    public void setNeedDeviceDirect(boolean need) { needDeviceDirect = need; }
    public void setLocationNotify(boolean notify) { locationNotify = notify; }
    public void setIgnoreKillProcess(boolean ignore) { ignoreKillProcess = ignore; }
    public void setIsNeedLocationPoiList(boolean need) { isNeedLocationPoiList = need; }
    public void SetIgnoreCacheException(boolean ignore) { ignoreCacheException = ignore; }
    public void setIsNeedAltitude(boolean need) { isNeedAltitude = need; }
}
