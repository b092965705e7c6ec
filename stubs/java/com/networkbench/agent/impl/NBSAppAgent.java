// Stand-in for the Tingyun monitoring agent: builder calls that record nothing and send nothing.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {
    private final String licenseKey;
    private boolean locationServiceEnabled;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        locationServiceEnabled = enabled;
        return this;
    }

    /**
     * Does nothing here, unlike the real agent, which starts monitoring and reporting.
     */
    public void startInApplication(Context context) {
    }

    public void start(Context context) {
    }
}
