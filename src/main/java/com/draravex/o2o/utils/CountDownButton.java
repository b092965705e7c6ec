/*
 * Drives the countdown with a main-looper Handler and a Runnable that reposts itself; remaining is
 * the only state that changes between ticks, and seconds is reused on every start.
 */
package com.draravex.o2o.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Counts a button down after a code was sent: start() disables it and shows "60秒", "59秒", ...
 * one step every step seconds; at zero it shows finishText again, enables the button and calls
 * the finish listener.
 */
public class CountDownButton {

    public interface OnFinishListener {
        void onFinish2();
    }

    private final TextView view;
    private final String finishText;
    private final int seconds, step;
    private int remaining;
    private OnFinishListener finishListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run shows remaining, lowers it by step and reposts; with seconds 25 and step 10 it
     * shows 25, 15, 5 and finishes once remaining is -5.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining <= 0) {
                view.setText(finishText);
                view.setEnabled(true);
                if (finishListener != null) finishListener.onFinish2();
                return;
            }
            view.setText(remaining + "秒");
            remaining -= step;
            handler.postDelayed(this, step * 1000L);
        }
    };

    public CountDownButton(TextView view, String finishText, int seconds, int step) {
        this.view = view;
        this.finishText = finishText;
        this.seconds = seconds;
        this.step = step;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public void start() {
        // Drops a pending tick, so a second start restarts the count instead of running two chains
        // at once.
        handler.removeCallbacks(tick);
        view.setEnabled(false);
        remaining = seconds;
        // The first tick runs at once on the calling thread, which must be the main thread since
        // it touches the view.
        tick.run();
    }
}
