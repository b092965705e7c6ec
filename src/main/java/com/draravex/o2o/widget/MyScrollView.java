/*
 * A ScrollView that reports its vertical scroll position to an OnScrollListener. While the finger
 * is down, every touch event reports getScrollY. After the finger lifts, a handler message polls
 * the position, first after 20 ms and then every 5 ms. It keeps reporting until two polls in a row
 * read the same value, which covers the fling that continues after release.
 */
package com.draravex.o2o.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    
    public MyScrollView(Context context) {
        super(context, null);
    }
    

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public MyScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * 滚动的回调接口
     *
     */
    public interface OnScrollListener {
        /**
         * 回调方法， 返回MyScrollView滑动的Y方向距离
         * @param scrollY Y方向滑动距离
         */
        public void onScroll(int scrollY);
    }
    
    private OnScrollListener scrollListener;
    /**
     * Last position seen; the touch handler and the poll share it to tell when scrolling has
     * stopped.
     */
    private int lastScrollY;
    private Handler scrollHandler = new Handler(){
    	
    	public void handleMessage(Message message) {
    		int scrollY = MyScrollView.this.getScrollY();
    		
    		// A new poll is scheduled only while the position is changing; the last call reports
    		// the resting position once more.
    		if (lastScrollY != scrollY) {
    			lastScrollY = scrollY;
    			scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
    		}
    		
    		if (null != scrollListener) {
    			scrollListener.onScroll(scrollY);
    		}
    		
    	};
    };
    
    
    /**
     * 设置滚动接口
     * @param onScrollListener
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }
    
    /*
     * 重写onTouchEvent， 当用户的手在MyScrollView上面的时候，
     * 直接将MyScrollView滑动的Y方向距离回调给OnScrollListener接口
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scrollListener != null) {
            // Also sets the value the first poll compares against, but only when a listener is
            // set.
            lastScrollY = this.getScrollY();
            scrollListener.onScroll(lastScrollY);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
        	// Starts polling after the finger lifts so that fling movement is still reported.
        	scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
            break;
        }
        return super.onTouchEvent(ev);
    }
}
