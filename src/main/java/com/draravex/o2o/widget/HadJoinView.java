/*
 * A LinearLayout that inflates layout_had_join into itself and exposes its title and content text
 * views through setters and getters. Both constructors run initView, so the text views exist
 * before any setter is called.
 */
package com.draravex.o2o.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tongmenghui.o2o.R;

public class HadJoinView extends LinearLayout {

	private TextView titleView,contentView;
	
	public HadJoinView(Context context) {
		super(context);
		initView(context);
	}
	
	public HadJoinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		// attachToRoot is true, so the inflated views become children of this layout, and the
		// returned view is this layout.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_had_join, this, true);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		contentView = (TextView) view.findViewById(R.id.tv_content);
	}
	
	
	public void setTitle(String title){
		titleView.setText(title);
	} 
	public void setContent(String content){
		contentView.setText(content);
	} 
	public void setBackground(int resid){
		setBackgroundResource(resid);
	}
	
    public TextView getTvTitle(){
    	return titleView;
    }
    public TextView getTvContet(){
    	return contentView;
    }
    
}
