/*
 * Checks that DialogUtils.showTipDialog, given a plain Activity and null as its third argument,
 * returns a dialog that, once shown, displays the message text passed to it in its window's views.
 */
package com.draravex.o2o.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.draravex.o2o.JobTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DialogUtilsTest extends JobTest {

    @Test
    public void theTipDialogShowsItsMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog tip = DialogUtils.showTipDialog(activity, "正在提交订单", null);
        assertNotNull(tip);
        tip.show();
        String shown = texts(tip.getWindow().getDecorView());
        assertTrue(shown, shown.contains("正在提交订单"));
    }
}
