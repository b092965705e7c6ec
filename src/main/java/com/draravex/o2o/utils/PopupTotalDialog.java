/*
 * Wraps DialogUtils.showVoteDialog with a fixed button label and message for a user who is not
 * logged in.
 */
package com.draravex.o2o.utils;

import android.app.Activity;
import android.text.SpannedString;

/** The "log in first" prompt; its confirm button calls the listener (which opens the login screen). */
public class PopupTotalDialog {
    private final Activity activity;

    /**
     * Adds nothing to DialogUtils.ConfirmListener; it only names the listener type for this
     * dialog.
     */
    public interface OnConfirmListener extends DialogUtils.ConfirmListener {
    }

    public PopupTotalDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(OnConfirmListener listener) {
        DialogUtils.showVoteDialog(activity, "去登录", new SpannedString("您还没有登录，请先登录"), listener);
    }
}
