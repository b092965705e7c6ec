/*
 * Shows text in a self-closing dialog built in code, or a toast when no showable activity is at
 * hand; showCue only forwards to show.
 */
package com.draravex.o2o.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short cue after an action (e.g. the points it earned): a small box in the middle of the
 * screen that closes itself after two seconds. Without a live activity it falls back to a toast.
 */
public class ActionCueDialog {
    private static final long SHOW_MILLIS = 2000;

    public static void show(Context context, String text) {
        // A Dialog needs an activity window, so any other context, or an activity already
        // finishing, gets the toast instead.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView view = new TextView(context);
        // The padding is 16 dp in pixels, e.g. 32 px at density 2, and the corners use half of it,
        // 16 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        GradientDrawable box = new GradientDrawable();
        box.setColor(0xCC000000);
        box.setCornerRadius(pad / 2f);
        view.setBackground(box);
        view.setText(text);
        dialog.setContentView(view);
        // With no window background, only the rounded box shows around the text.
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The timer runs on the view's message queue, and the isShowing check skips the dismiss
        // when a touch outside has already closed the cue.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) dialog.dismiss();
            }
        }, SHOW_MILLIS);
    }

    public static void showCue(Context context, String text) {
        show(context, text);
    }
}
