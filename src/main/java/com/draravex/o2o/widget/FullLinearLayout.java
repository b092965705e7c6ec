/*
 * A LinearLayoutManager that sizes its RecyclerView from the children. onMeasure takes each item
 * view from the recycler and measures it with measureChild. Widths are summed for a horizontal
 * layout, or heights plus dividerHeight for a vertical one, and the other dimension comes from the
 * first item. An exact width or height in the incoming spec replaces the computed value, and
 * layout itself is left to the superclass.
 */
package com.draravex.o2o.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/** 
 * <br> 类描述:自定义LinearLayoutManager,按子项测量结果计算自身尺寸
 */
public class FullLinearLayout extends LinearLayoutManager {

	 /**
	  * Scratch pair that measureChild fills as [width, height], margins included; it is reused for
	  * every item.
	  */
	 private int[] childSize = new int[2];   
	    /**
	     * Extra pixels added per item in vertical mode; it stays 1 when the three-argument
	     * constructor is used.
	     */
	    int dividerHeight = 1; 
	    
	    public FullLinearLayout(Context context,int dividerHeight) {   
	        super(context);
	        this.dividerHeight = dividerHeight; 
	    }   
	      
	   
	    public FullLinearLayout(Context context, int orientation, boolean reverseLayout) {   
	        super(context, orientation, reverseLayout);   
	    }   
	      
	
	    @Override   
	    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {   
	        
	        int widthMode = View.MeasureSpec.getMode(widthSpec);   
	        int heightMode = View.MeasureSpec.getMode(heightSpec);   
	        int heightSize = View.MeasureSpec.getSize(heightSpec);   
	          
	        int width = 0;   
	        int height = 0;  
	        
	        
	        // When getOrientation() returns 0, child widths are summed and the height comes from the first
	        // child. Otherwise heights plus dividerHeight are summed and the width comes from the
	        // first child.
	        for (int i = 0; i < getItemCount(); i++) {
	        	try {
					 // Each item is measured with an unspecified height so that it reports its
					 // natural height; if this throws, childSize keeps the previous item's values.
					 measureChild(recycler,i,widthSpec, 
							 View.MeasureSpec.makeMeasureSpec(i,View.MeasureSpec.UNSPECIFIED),childSize); 
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
	            if (getOrientation() == 0) {
	                width += childSize[0];   
	                if (i == 0) {   
	                    height = childSize[1];   
	                }   
	                 
	            } else {
	                // For example, three items of 50 px with a dividerHeight of 1 give 153.
	                height = height + childSize[1]+dividerHeight;   
	                if (i == 0) {   
	                    width = childSize[0];   
	                }   
	                  
	            }   
	              
	        }   
	          
	        // Only EXACTLY replaces the summed height; AT_MOST and UNSPECIFIED keep it, so the
	        // result can be larger than an AT_MOST limit.
	        switch (heightMode) {  
	        case View.MeasureSpec.EXACTLY:   
	            height = heightSize;   
	            break;   
	        case View.MeasureSpec.AT_MOST:   
	        case View.MeasureSpec.UNSPECIFIED:   
	       
	        }   
	        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? View.MeasureSpec.getSize(widthSpec) : width, height);   
	    }   
	    //通过View.measure(width,height)方法获取该view宽高  
	    private void measureChild(RecyclerView.Recycler  recycler, int position, int widthSpec,   
	                              int heightSpec, int[] measuredDimension) {   
	        View view = recycler.getViewForPosition(position);   
	        if (view != null) {   
	            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();   
	            
	            // The child's height spec is built from the given spec, the vertical padding and
	            // the child's layout height.
	            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,   
	                    getPaddingTop() + getPaddingBottom(),   
	                    p.height);   
	            
	            view.measure(widthSpec, childHeightSpec);   
	            
	            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;   
	            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;   
	            // Gives the measured view back to the recycler so that measuring does not keep it.
	            recycler.recycleView(view); 
	        }   
	    } 
	    	@Override
	    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
	    		  super.onLayoutChildren(recycler, state);
		}
    
}
