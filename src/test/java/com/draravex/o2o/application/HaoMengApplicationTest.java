/*
 * Checks the static settings that the application's start-up leaves behind: host, prefix, app URL,
 * endpoint aliases, channel id, screen width and data store.
 */
package com.draravex.o2o.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.api.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric creates the application and runs its onCreate before each test, so the static fields
 * read below are already set.
 */
@RunWith(RobolectricTestRunner.class)
public class HaoMengApplicationTest {

    @Test
    public void onCreateLeavesTheLiveBranchSettings() {
        HaoMengApplication app = (HaoMengApplication) RuntimeEnvironment.getApplication();

        assertEquals("https://shequ.beta.example/", AppConstants.currentHost);
        // The prefix is built from the current host, so changing the host also moves every address
        // built from the prefix.
        assertEquals(AppConstants.currentHost + "wx/changeUrl/tiez_1/", AppConstants.currentPrefix);
        assertEquals(UrlConfig.URL_MALL_SECOND, UrlConfig.currentAppUrl);
        assertEquals(ApiEndpoints.mallAltUrl, ApiEndpoints.authToken);
        assertEquals(ApiEndpoints.shequAltUrl, ApiEndpoints.baseUrl);
        assertEquals("2", HaoMengApplication.channelId);
        assertTrue(HaoMengApplication.screenWidth > 0);
        assertTrue(app.dataStore != null);
    }
}
