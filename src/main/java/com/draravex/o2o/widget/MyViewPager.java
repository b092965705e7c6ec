/*
 * A ViewPager that tries to keep horizontal drags from being taken by the views around it.
 * dispatchTouchEvent records the down point. On a move that is more horizontal than vertical, it
 * asks the direct parent not to intercept. When a nested parent is set, the intercept and touch
 * handlers also ask that parent not to intercept on every event they receive.
 */
package com.draravex.o2o.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/** 
 * <br> 类描述:自定义ViewPager组件
 */
public class MyViewPager extends ViewPager{

	/**
	 * downPoint is recorded on ACTION_DOWN; movePoint is updated on every event and compared
	 * against it.
	 */
	PointF downPoint=new PointF(); 
	PointF movePoint=new PointF(); 
	
	private ViewGroup nestedParent;
	public MyViewPager(Context context) {
		super(context);
	}
	
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent arg0) { 
	      movePoint.x=arg0.getX(); 
	      movePoint.y=arg0.getY(); 
	      switch (arg0.getAction()) { 
	      case MotionEvent.ACTION_DOWN: 
	         downPoint.x =arg0.getX(); 
	         downPoint.y =arg0.getY(); 
	         break; 
	      case MotionEvent.ACTION_MOVE: 
	      // If the horizontal distance from the down point is larger than the vertical distance,
	      // the parent stops intercepting for the rest of the gesture.
	      if (Math.abs(movePoint.x-downPoint.x)>Math.abs(movePoint.y-downPoint.y)) { 
	            this.getParent().requestDisallowInterceptTouchEvent(true); 
	      }else if (Math.abs(downPoint.x-movePoint.x)>Math.abs(downPoint.y-movePoint.y)) { 
	            this.getParent().requestDisallowInterceptTouchEvent(true); 
	      }else{ 
	            super.dispatchTouchEvent(arg0); 
	      } 
	         break; 
	      case MotionEvent.ACTION_UP: 
	         break; 
	      default: 
	         break; 
	      } 
	   return super.dispatchTouchEvent(arg0);  
	} 
	public void setNestedpParent(ViewGroup parent) {
        this.nestedParent = parent;
    }
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called on every intercept check, so the nested parent stays blocked for as long as
        // events reach this pager.
        if(nestedParent != null){
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(nestedParent != null){
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }
	
}
