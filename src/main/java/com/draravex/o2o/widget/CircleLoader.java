/*
 * Shows a spinning loading ring with an optional text label beneath it, the pair centred in the
 * view. Each onDraw advances the arc's start angle by 4 degrees and calls invalidate, so the view
 * keeps redrawing while shown. One Paint is reused and switched between ring and text settings
 * before each use. Sizes come from styled attributes with DefaultSizes fallbacks, and wrap-content
 * sizing is the ring box plus the label.
 */
package com.draravex.o2o.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.draravex.o2o.AppResources.Styleables;
import com.tongmenghui.o2o.R;

public class CircleLoader extends View
{
	private int sweepAngle;
	private DefaultSizes defaults = new DefaultSizes(getContext());
	private Paint paint = new Paint();
	private String loadingText;
	private int textSize, color, paintStrokeWidth, ringPadding, ringStrokeWidth, textPadding, backgroundColor;
	private boolean fakeBold;
	
	public CircleLoader(Context context)
	{
		this(context, null);
	}
	
	public CircleLoader(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// Attributes are read by position in Styleables.circleloader: 0 text, 1 text size, 2 bold,
		// 4 ring padding, 5 ring stroke, 7 text padding, 8 background.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.circleloader);
		
		loadingText = typedArray.getString(0);
		// A missing label becomes empty, which the size and draw code treat as ring only.
		loadingText = loadingText == null ? "" : loadingText.trim();
		
		textSize = (int) typedArray.getDimension(1, defaults.getTextSize());
		// The colour comes from a fixed resource, not an attribute.
		color = getResources().getColor(R.color.text_light_red_color);
		
		fakeBold = typedArray.getBoolean(2, true);
		// Keeps a new Paint's default stroke width so applyTextPaint can restore it after
		// applyRingPaint has changed it.
		paintStrokeWidth = (int) paint.getStrokeWidth();
		ringPadding = (int) typedArray.getDimension(4, defaults.getRingPadding());		
		ringStrokeWidth = (int) typedArray.getDimension(5, defaults.getRingStrokeWidth());
		
		backgroundColor = typedArray.getColor(8, 0);
	    // When getColor yields 0, a colour resource referenced at index 8 is resolved instead; a
	    // background of 0 is not painted.
	    if(backgroundColor == 0 && typedArray.getResourceId(8, 0) != 0) backgroundColor = getResources().getColor(typedArray.getResourceId(8, 0));
	    
	    textPadding = (int) typedArray.getDimension(7, 0);
	    if(textPadding == 0)
	    {
	    	applyTextPaint();
	    	Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();	    	
		    int txtHeight = fontMetrics.bottom - fontMetrics.ascent;
		    
	    	// The default gap under the ring is 0.6 of the text height: bottom 5 and ascent −20
	    	// give height 25 and padding 15.
	    	this.textPadding = (int) (txtHeight * 0.6);	    	
	    }
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{		
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}
	
	private int measureWidth(int measureSpec)
	{
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 0;
		
		// EXACTLY takes the parent's size, AT_MOST caps the content size by it, and UNSPECIFIED
		// takes the content size; measureHeight follows the same rules.
		if(specMode == MeasureSpec.EXACTLY) result = specSize;
		else
		{
			result = getDefaultWidth();
			if(specMode == MeasureSpec.AT_MOST) result = Math.min(result, specSize);
		}
		
		return result;
	}
	
	private int measureHeight(int measureSpec)
	{
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 0;
		
		if(specMode == MeasureSpec.EXACTLY) result = specSize;
		else
		{
			result = getDefaultHeight();
			if(specMode == MeasureSpec.AT_MOST) result = Math.min(result, specSize);
		}
		
		return result;
	}
	
	private int getDefaultWidth()
	{	
		// The ring's box is twice padding plus stroke, e.g. padding 20 and stroke 4 give 48,
		// widened to the label's width when that is larger.
		int defaultWidth = ringPadding * 2 + ringStrokeWidth * 2;
		
		if(!loadingText.equals(""))
		{
			applyTextPaint();
		    Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		    int txtWidth = (int)paint.measureText(loadingText);
		    
			if(txtWidth > defaultWidth) defaultWidth = txtWidth;
		}
		
		return defaultWidth;
	}
	
	private int getDefaultHeight()
	{
		int defaultHeight = ringPadding * 2 + ringStrokeWidth * 2;
		
		if(!loadingText.equals(""))
		{
			applyTextPaint();
			Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
			int txtHeight = fontMetrics.bottom - fontMetrics.ascent;
			
			defaultHeight += textPadding + txtHeight;
		}
		
		return defaultHeight;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{		
		super.onDraw(canvas);
		if(backgroundColor != 0)
			canvas.drawColor(backgroundColor);
		
		applyTextPaint();
		
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
	    int txtHeight = fontMetrics.bottom - fontMetrics.ascent;
		
		if(!loadingText.equals(""))
		{			
			int totalHeight = (ringPadding + ringStrokeWidth) * 2 + txtHeight + textPadding;
			// Centres the ring-plus-label block: height 200 and a block of 48 + 25 + 15 = 88 put
			// the ring top at 56 and the label top at 56 + 48 + 15 = 119.
			int circleTop = getHeight() / 2 - totalHeight / 2;
			
			drawRing(canvas, circleTop);
			
			int textTop = circleTop + (ringPadding + ringStrokeWidth) * 2 + textPadding;
			drawLoadingText(canvas, textTop);		
			
			// Requests the next frame at once, which drives the spin.
			invalidate();
		}
		else
		{
			int circleTotalHeight = ringPadding * 2 + ringStrokeWidth * 2;
			drawRing(canvas, getHeight() / 2 - circleTotalHeight / 2);
			invalidate();
		}
	}
	
	private void drawRing(Canvas canvas, int top)
	{
		sweepAngle += 4;
		// 360 is a multiple of 4, so the angle reaches exactly 360 and wraps to 0.
		if(sweepAngle == 360) sweepAngle = 0;
		
		applyRingPaint();

		int circleTotalWidth = ringPadding * 2 + ringStrokeWidth * 2;
		
		RectF oval = new RectF();		
		oval.left = getWidth() / 2 - circleTotalWidth / 2;
		oval.top = top;
		oval.right = oval.left + circleTotalWidth;
		oval.bottom = oval.top + circleTotalWidth;
		
		// The stroke is centred on the oval's edge, so insetting by the stroke width keeps it
		// inside the box.
		oval.left += ringStrokeWidth;
		oval.top += ringStrokeWidth;
		oval.right -= + ringStrokeWidth;
		oval.bottom -= + ringStrokeWidth;

		// The angle is the arc's start: 330 degrees are drawn from it, leaving a 30 degree gap
		// that rotates.
		canvas.drawArc(oval, sweepAngle, 330, false, paint);		
	}
	
	private void drawLoadingText(Canvas canvas, int top)
	{
		applyTextPaint();
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

		int txtWidth = (int)paint.measureText(loadingText);		
		// Subtracting the negative ascent moves the baseline down so the glyph tops line up with
		// top.
		canvas.drawText(loadingText, getWidth() / 2 - txtWidth / 2, top - fontMetrics.ascent, paint);
	}
	
	private void applyTextPaint()
	{		
		paint.setTextSize(textSize);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(paintStrokeWidth);
		paint.setFakeBoldText(fakeBold);
	}	
	
	private void applyRingPaint()
	{
	    paint.setAntiAlias(true);
	    paint.setColor(color);
	    paint.setStrokeWidth(ringStrokeWidth);
	    paint.setStyle(Paint.Style.STROKE);
	}
	
	//公有函数
	public void setLoadingText(String loadText)
	{
		this.loadingText=loadText;
	}
}
