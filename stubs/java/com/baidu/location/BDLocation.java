// Stand-in for the Baidu location SDK's result. Without a positioning device no fix arrives: each
// result says so (TypeCriteriaException) and has no position or address.
package com.baidu.location;

/**
 * Every instance reports TypeCriteriaException, with null province, city and district, and zero
 * speed, altitude, satellite count and accuracy status.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType = TypeCriteriaException;
    private String province, city, district;
    private float speed;
    private int satelliteNumber, gpsAccuracyStatus;
    private double altitude;

    public int getLocType() { return locType; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public float getSpeed() { return speed; }
    public int getSatelliteNumber() { return satelliteNumber; }
    public int getGpsAccuracyStatus() { return gpsAccuracyStatus; }
    public double getAltitude() { return altitude; }
}
