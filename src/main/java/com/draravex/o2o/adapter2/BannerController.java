/*
 * Drives the turning with one Runnable posted on the main looper. schedule() always clears a
 * pending post before adding one, so at most one turn is ever waiting. Dragging, detaching and
 * stop() remove the post, while settling back to idle and reattaching schedule it again. Once
 * stopped is set, it blocks every later schedule.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.tongmenghui.o2o.R;

/**
 * Turns a banner pager to its next page every 3 seconds (after the last page it goes back to the
 * first) and marks the dot of the page shown. Turning pauses while the user drags the pager or
 * while the pager is off the window. stop() ends it for good.
 */
public class BannerController implements Runnable, ViewPager.OnPageChangeListener, View.OnAttachStateChangeListener {
	private static final long DELAY = 3000;
	private final ViewPager pager;
	private final ImageView[] pointers;
	private final Handler handler;
	private boolean stopped;

	public BannerController(Context context, ViewPager pager, ImageView[] pointers) {
		this.pager = pager;
		this.pointers = pointers;
		handler = new Handler(context.getMainLooper());
		pager.addOnPageChangeListener(this);
		pager.addOnAttachStateChangeListener(this);
		// Marks the dot of the page already shown, before any page change arrives.
		onPageSelected(pager.getCurrentItem());
		schedule();
	}

	public void stop() {
		stopped = true;
		handler.removeCallbacks(this);
	}

	private void schedule() {
		handler.removeCallbacks(this);
		if (!stopped) handler.postDelayed(this, DELAY);
	}

	@Override
	public void run() {
		int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		// With 4 pages on page 3 the next is (3 + 1) % 4 = 0, a smooth scroll back to the first.
		// With 0 or 1 page nothing turns, but the timer keeps running.
		if (count > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
		schedule();
	}

	@Override
	public void onPageSelected(int position) {
		if (stopped || pointers.length == 0) return;
		for (int i = 0; i < pointers.length; i++) {
			// The dots repeat by modulo: with 3 dots, page 4 lights dot 1.
			pointers[i].setBackgroundResource(i == position % pointers.length
					? R.drawable.shape_poster_pointer_selected : R.drawable.shape_poster_pointer_unselect);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 1 is dragging: the user turns the page, so the timer starts again when the pager settles.
		if (state == 1) handler.removeCallbacks(this);
		else if (state == 0) schedule();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		schedule();
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		handler.removeCallbacks(this);
	}
}
