/*
 * Immutable set of values for a WXPay app payment request. All six are fixed by the constructor,
 * and there are getters only.
 */
package com.draravex.o2o.model;

public class PayInfo {
    private String appId;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    /**
     * The same fixed package string for every instance, and never taken from the server.
     */
    private String packageInfo = "Sign=WXPay";

    public PayInfo(String appId, String partnerid, String prepayid, String noncestr, String timestamp, String sign) {
        this.appId = appId; this.partnerid = partnerid; this.prepayid = prepayid; this.noncestr = noncestr; this.timestamp = timestamp; this.sign = sign;
    }

    public String getAppId() { return appId; }
    public String getPartnerid() { return partnerid; }
    public String getPrepayid() { return prepayid; }
    public String getNoncestr() { return noncestr; }
    public String getTimestamp() { return timestamp; }
    public String getSign() { return sign; }
    public String getPackageInfo() { return packageInfo; }
    /**
     * Lists every field except sign and packageInfo, so logging the object never prints the
     * signature.
     */
    @Override
    public String toString() { return "PayInfo{appId=" + appId + ", partnerid=" + partnerid + ", prepayid=" + prepayid + ", noncestr=" + noncestr + ", timestamp=" + timestamp + "}"; }
}
