/*
 * Turns the platform DigitalClock into a countdown display. Once attached, a Runnable reschedules
 * itself on a Handler at each whole uptime second. Each run computes the seconds left until
 * endTime from the device clock plus a caller-set offset and shows them in HH:MM:SS form, with a
 * day count when one day or more remains. A ClockListener is told to remind five minutes before
 * the end and at the exact end millisecond, and to finish when the remaining seconds reach zero.
 * Detaching or setTxt sets a stopped flag that makes the next queued run return and end the chain.
 */
package com.draravex.o2o.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.DigitalClock;

import java.util.Calendar;

public class CustomDigitalClock extends DigitalClock {
	Calendar calendar;
	private Handler handler;
	private Runnable ticker;
	private String timeFormat;
	/**
	 * Overwritten on every tick from the device clock plus timeGap, so a value set through
	 * setCurrentTime lasts only until the next tick.
	 */
	private long currentTime = System.currentTimeMillis();
	private long endTime;
    private TimeFormatObserver formatObserver;
    private boolean stopped = false;

    private ClockListener clockListener;

    public boolean remindEnabled=false;
    /**
     * Millisecond offset added to System.currentTimeMillis on every tick; 0 counts against the
     * device time unchanged.
     */
    private long timeGap = 0;

	public CustomDigitalClock(Context context) {
		super(context);
		initialize(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private void initialize(Context context) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
        formatObserver = new TimeFormatObserver();
        updateFormat();
	}

    public void setTxt(String s){
        // The next queued tick sees the flag and returns without rescheduling, so this text is not
        // overwritten and the countdown chain ends.
        stopped = true;
        setText(s);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setCurrentTime(long currentTime){
        this.currentTime = currentTime;
    }

    public void setTimeGap(long gap){
        this.timeGap = gap;
    }

	@Override
	protected void onAttachedToWindow() {
        // Cleared before the first tick, so a clock re-attached after a detach or setTxt counts
        // again.
        stopped = false;
		super.onAttachedToWindow();
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, formatObserver);
		// A new Handler is made on each attach, on the thread running onAttachedToWindow, so the
		// ticker's setText runs there too.
		handler = new Handler();
		ticker = new Runnable() {
			public void run() {
                if(stopped) return;
				currentTime = System.currentTimeMillis() + timeGap;
                // Compared in whole seconds: an endTime of 1,000,000,000 ms is second 1,000,000,
                // so the reminder fires on the tick in second 999,700.
                if((currentTime/1000) == (endTime/1000) - 5*60){
                    if(remindEnabled) clockListener.onRemind();
                }
                // Exact millisecond equality, so this branch runs only when a tick lands on
                // endTime to the millisecond.
                if(currentTime == endTime) {
                    if(clockListener != null){
                        clockListener.onRemind();
                    }

                }
				// Division truncates toward zero, so a remainder of 999 ms or of -999 ms both give
				// 0. The zero branch therefore covers any tick less than a second away from the
				// end.
				long time = (endTime - currentTime) / 1000;

				if (time == 0) {
					setText("00:00:00");
					// This stops further ticks and unregisters the observer. The postAtTime below
					// still queues one more run, which returns at once because stopped is set.
					onDetachedFromWindow();
                    if(clockListener != null) clockListener.onFinish();
				} else if (time < 0) {
					setText("00:00:00");
				} else {
					String s = formatDuration(time);
					setText(s);
				}

				invalidate();
				long now = SystemClock.uptimeMillis();
				// Rounds up to the next whole uptime second: now = 12,345 gives 12,345 + 655 =
				// 13,000.
				long next = now + (1000 - now % 1000);

				handler.postAtTime(ticker, next);
			}
		};
		ticker.run();
	}

	/**
	 * Takes whole seconds, not milliseconds. For example, 93,784 splits into 1 day, 2 h, 3 min and
	 * 4 s, shown as the day count, the day marker and 02:03:04. Under one day only the HH:MM:SS
	 * part is produced.
	 */
	public static String formatDuration(long time) {
		StringBuffer returnString = new StringBuffer();
		long day = time / (24 * 3600);
		long hour = time % (24 * 3600) / 3600;
		long minute = time % (24 * 3600) % 3600 / 60;
		long second = time % (24 * 3600) % 3600 % 60;
		String dayString = String.valueOf(day);
		String hourString = padTwoDigits(String.valueOf(hour));
		String minuteString = padTwoDigits(String.valueOf(minute));
		String secondString = padTwoDigits(String.valueOf(second));

		if (day <1) {
			returnString.append(hourString).append(":").append(minuteString)
					.append(":").append(secondString);
		} else {
			returnString.append(dayString).append("天").append(hourString)
					.append(":").append(minuteString).append(":")
					.append(secondString);
		}

		return returnString.toString();
	}

	/**
	 * Only one-character strings get a leading zero; longer ones pass through unchanged.
	 */
	private static String padTwoDigits(String timeString) {
		switch (timeString.length()) {
		case 1:
			String sb = "0" + timeString;
			timeString = sb;
			break;
		}
		return timeString;
	}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopped = true;
        // handler is created in onAttachedToWindow, so this needs an attach to have happened
        // first.
        handler.removeCallbacks(ticker);
        getContext().getContentResolver().unregisterContentObserver(formatObserver);
    }

    /**
     * Only clears the flag. If the tick chain has already ended, nothing restarts it until the
     * view is attached again.
     */
    public void resume(){
        stopped = false;
    }

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

    private static final String TWELVE_HOUR_PATTERN = "h:mm aa";

    private static final String TWENTY_FOUR_HOUR_PATTERN = "k:mm";

    private boolean get24HourMode() {
        return DateFormat.is24HourFormat(getContext());
    }

    /**
     * Picks the 24-hour pattern when the system setting asks for it, else the 12-hour one. It is
     * re-run through TimeFormatObserver on any change under Settings.System.
     */
    private void updateFormat() {

        if (get24HourMode()) {
            timeFormat = TWENTY_FOUR_HOUR_PATTERN;
        } else {
            timeFormat = TWELVE_HOUR_PATTERN;
        }
    }

    private class TimeFormatObserver extends ContentObserver {
        public TimeFormatObserver() {
            // The Handler binds to the constructing thread, so onChange is delivered on that
            // thread.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            updateFormat();
        }
    }


    public void setClockListener(ClockListener clockListener) {
        this.clockListener = clockListener;
    }

    /**
     * onRemind can come twice per countdown, at the five-minute mark when remindEnabled is set and
     * at the exact end. onFinish comes when the remaining seconds reach zero.
     */
    public interface ClockListener{
        void onRemind();
        void onFinish();
    }
}
