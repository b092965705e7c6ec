/*
 * Update-check reply: version id, download link, upgrade type and version name, all kept as
 * strings.
 */
package com.draravex.o2o.model;

public class VersionInfo {
    private String appVersionId;
    private String appUrl;
    /**
     * A string code that this class never interprets; the code that checks it decides what each
     * value means.
     */
    private String upgradeType;
    private String versionName;

    public String getAppVersionId() { return appVersionId; }
    public void setAppVersionId(String appVersionId) { this.appVersionId = appVersionId; }
    public String getAppUrl() { return appUrl; }
    public void setAppUrl(String appUrl) { this.appUrl = appUrl; }
    public String getUpgradeType() { return upgradeType; }
    public void setUpgradeType(String upgradeType) { this.upgradeType = upgradeType; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
}
