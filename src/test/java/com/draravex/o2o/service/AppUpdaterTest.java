/*
 * Checks MainActivity's startup version check against the version record for appId "2" in
 * server.store. startWithServerVersion edits that record before opening MainActivity, settles
 * until a dialog other than the progress dialog shows, and returns that dialog. upgradeType "0"
 * offers an update, and accepting it posts a download notification and fetches the apk. Type "1"
 * makes the offer mandatory without the neutral button, and type "2" shows a maintenance dialog
 * that finishes the activity. Version id "30" produces no dialog at all.
 */
package com.draravex.o2o.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import com.draravex.o2o.JobTest;
import com.draravex.o2o.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;

/** MainActivity's version check against the server's version record. */
public class AppUpdaterTest extends JobTest {
    private MainActivity main;

    private AlertDialog startWithServerVersion(String versionId, String upgradeType) {
        // The record must be edited before open, because MainActivity requests GET app/2/version
        // as it starts.
        Map<String, Object> version = server.store.first("versions", "appId", "2");
        version.put("appVersionId", versionId);
        version.put("versionName", "3.1");
        version.put("upgradeType", upgradeType);
        main = open(MainActivity.class, null);
        // For version "30" no offer ever appears, so offer() returns null here.
        settleUntil(() -> offer() != null);
        return offer();
    }

    /** The latest dialog that is not the request's progress dialog. */
    private static AlertDialog offer() {
        AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so without this check the request's spinner would be
        // taken for the offer.
        return latest instanceof ProgressDialog ? null : latest;
    }

    @Test
    public void aNewerVersionIsOfferedAndAcceptingDownloadsTheServersFile() {
        // Mounted external storage is set before opening, for the accept-and-download path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AlertDialog offer = startWithServerVersion("31", "0");
        assertTrue(server.hits.contains("GET app/2/version"));
        assertEquals("发现新版本3.1", shadowOf(offer).getTitle());
        assertTrue(offer.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());

        // In this dialog the negative button is the one that starts the download.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification appears from a queued task. At most 20 tasks run one at a time, so a
        // missing notification fails at get(0) rather than looping forever.
        for (int i = 0; i < 20 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("开始下载", String.valueOf(shadowOf(notifications).getAllNotifications().get(0).tickerText));
        settleUntil(() -> server.hits.contains("GET download/brandtwo_pro.apk"));
        assertTrue(server.hits.contains("GET download/brandtwo_pro.apk"));
    }

    @Test
    public void theUpgradeTypeDecidesTheOffer() {
        AlertDialog forced = startWithServerVersion("31", "1");
        assertTrue(String.valueOf(shadowOf(forced).getMessage()).contains("必须更新"));
        // The neutral button, shown for type "0", is GONE for type "1".
        assertEquals(android.view.View.GONE, forced.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void maintenanceClosesTheApp() {
        AlertDialog maintenance = startWithServerVersion("31", "2");
        assertEquals("维护中ing", shadowOf(maintenance).getTitle());
        // The main looper must be idled after the click before isFinishing turns true.
        maintenance.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theSameVersionOffersNothing() {
        // Version "30" offers nothing even with the mandatory type "1", so the version comparison
        // decides before the type does.
        assertNull(startWithServerVersion("30", "1"));
        assertTrue(server.hits.contains("GET app/2/version"));
    }
}
