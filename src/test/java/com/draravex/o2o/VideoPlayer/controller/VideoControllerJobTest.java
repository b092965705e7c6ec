/*
 * Checks the class video player on the course detail screen: a helper swaps the active network the
 * app sees, then the test starts the player on a test-server URL over Wi-Fi, waits for the
 * player's error to surface as a toast, and switches to LTE to check the mobile-data prompt. The
 * network must be set before each action that reads it, because the connectivity shadow only
 * answers with the info most recently set.
 */
package com.draravex.o2o.VideoPlayer.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.PopupWindow;

import com.draravex.o2o.JobTest;
import com.draravex.o2o.community.classroom.VideClassDetailActivity;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The class video player on the course screen, against the ijkplayer stand-in (which can't decode and reports an error). */
public class VideoControllerJobTest extends JobTest {

    /**
     * Replaces the active network on the shadowed ConnectivityManager with a connected one of the
     * given type and subtype, so every later connectivity query by the app sees it until the next
     * call.
     */
    private void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED));
    }

    @Test
    public void thePlayerLoadsReportsABadVideoAndAsksBeforePlayingOnMobileData() {
        // Starts on Wi-Fi, so the mobile-data prompt is only expected after the switch to LTE
        // further down.
        network(ConnectivityManager.TYPE_WIFI, 0);
        VideClassDetailActivity detail = open(VideClassDetailActivity.class,
                new Intent(app, VideClassDetailActivity.class).putExtra("postId", "401"));
        View root = detail.findViewById(R.id.layout_all);
        // The loading view is visible right after the call, before any pending work has run.
        detail.startPlayer(root, server.url() + "media/class/401-1.mp4");
        assertEquals(View.VISIBLE, root.findViewById(R.id.app_video_loading).getVisibility());
        // Running pending work lets the player's failure reach the screen: the error toast appears
        // and the loading view is hidden.
        settle();
        assertEquals("当前播放的视频有误，请重新点播", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, root.findViewById(R.id.app_video_loading).getVisibility());

        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        root.findViewById(R.id.play_icon).performClick();
        // getLatestPopupWindow returns the most recently shown popup, so this is the prompt opened
        // by the play icon click.
        PopupWindow prompt = shadowOf(app).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        prompt.getContentView().findViewById(R.id.tv_goon).performClick();
        assertFalse(prompt.isShowing());
        // After continuing, pressing play must not open a second prompt: the latest popup is still
        // the same, now dismissed, instance.
        root.findViewById(R.id.app_video_play).performClick();
        assertEquals(prompt, shadowOf(app).getLatestPopupWindow());
    }
}
