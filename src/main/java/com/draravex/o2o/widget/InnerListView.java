/*
 * A ListView whose measure step replaces the incoming height spec with an AT_MOST spec of
 * maxHeight whenever maxHeight is zero or more. This lets it grow tall enough to show its rows, up
 * to that height, even inside a scrolling parent. Every constructor sets the cap to 25000 px.
 */
package com.draravex.o2o.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class InnerListView extends ListView
{
	private int maxHeight;// 控件最大高度
 
	public InnerListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setMaxHeight(25000);
	}
 
	public InnerListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setMaxHeight(25000);
	}
 
	public InnerListView(Context context)
	{
		super(context);
		setMaxHeight(25000);
	}
 
	public int getMaxHeight()
	{
		return maxHeight;
	}
 
	public void setMaxHeight(int maxHeight)
	{
		this.maxHeight = maxHeight;
	}
 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int heightSpec = heightMeasureSpec;
		// A negative maxHeight keeps the parent's spec; for example, setMaxHeight(-1) restores
		// normal measuring.
		if (maxHeight > -1)
		{
			heightSpec = MeasureSpec.makeMeasureSpec(maxHeight,
					MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightSpec);
	}
 
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return super.onInterceptTouchEvent(ev);
	}
}
