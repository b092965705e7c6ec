/*
 * A vertical wheel picker drawn straight onto the canvas. The selected string sits in the centre
 * and every other item is drawn above or below it, getting smaller and fainter with distance.
 * Dragging adds to scrollOffset; once that passes half an item spacing, the list rotates (loop
 * mode) or selectedIndex moves, and the offset is rebased. On release, a Timer task posts a
 * message every 10 ms to scrollHandler, which eases scrollOffset back to zero and reports the
 * selection to the listener once it has settled. Drawing waits until onMeasure has run and needs a
 * non-empty item list.
 */
package com.draravex.o2o.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DatePickerView extends View {

	/**
	 * Pixels the settle animation moves scrollOffset on each timer tick.
	 */
	public static final float scrollStep = 10.0f;
	/**
	 * Spacing between item centres as a multiple of minTextSize; for example, a minTextSize of 40
	 * gives a spacing of 112 px.
	 */
	public static final float itemSpaceRatio = 2.8f;
	private Context context;
	private boolean loop = true;
	private float lastTouchY; 
	private int viewHeight;
	private int viewWidth;
	private float maxTextSize = 80;
	private float minTextSize = 40;
	private float maxAlpha = 255;
	private float minAlpha = 120;
	/**
	 * Vertical pixel shift of the centre item from the middle of the view, positive downward;
	 * onTouchEvent keeps it within about half an item spacing by rebasing it.
	 */
	private float scrollOffset = 0;
	/**
	 * Stops onDraw from drawing with zero sizes before onMeasure has set the dimensions.
	 */
	private boolean measured = false;
	
	private Paint centerPaint;
	private Paint itemPaint;
	
	private List<String> items;
	private Timer timer;
	private ScrollTask scrollTask;
	/**
	 * Index into items of the centre item; in loop mode the list is rotated so that this index
	 * stays near the middle.
	 */
	private int selectedIndex;
	/**
	 * When false, dispatchTouchEvent drops all touch input.
	 */
	private boolean canScroll = true;
	private OnSelectListener selectListener;
	
	public interface OnSelectListener {
		void onSelect(String item);
	}
	
	/**
	 * Runs on the Timer thread, so it only posts a message; the offset change and invalidate
	 * happen in scrollHandler on the thread that created the view.
	 */
	class ScrollTask extends TimerTask {
		
		Handler handler;
		
		public ScrollTask(Handler handler){
			this.handler = handler;
		}

		@Override
		public void run() {
			handler.sendMessage(handler.obtainMessage());
		}
	}
	
	private Handler scrollHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			// Once within one step of zero, the offset snaps to zero, the task stops and the
			// selection is reported; the null check makes notifySelected fire once per settle.
			if(Math.abs(scrollOffset) < scrollStep){
				scrollOffset = 0;
				if(scrollTask != null){
					scrollTask.cancel();
					scrollTask = null;
					notifySelected();
				}
			}else{
				// Moves the offset toward zero by scrollStep and keeps its sign: for example, 25
				// becomes 15, then 5, then 0 on the next tick.
				scrollOffset = scrollOffset
						- (scrollOffset / Math.abs(scrollOffset)) * scrollStep;
			}
			invalidate();
		};
	};
	
	public DatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public void setOnSelectListener(OnSelectListener listener){
		selectListener = listener;
	}
	
	private void notifySelected(){
		if(selectListener != null){
			selectListener.onSelect(items.get(selectedIndex));
		}
	}
	
	public void setData(List<String> datas){
		items = datas;
		// The starting selection is a quarter of the list size; for example, 12 items select index
		// 3.
		selectedIndex = datas.size() / 4;
		invalidate();
	}
	
	/**
	 * In loop mode the list is rotated until the chosen item sits at index size/2, and
	 * selectedIndex is adjusted with each rotation: with 10 items, selecting 8 gives a distance of
	 * -3, and three head-to-tail moves leave the item at 5.
	 */
	public void setSelected(int selected){
		selectedIndex = selected;
		if(loop){
			int distance = items.size() / 2 - selectedIndex;
			
			if(distance < 0){
				for(int i = 0; i < -distance; i++){
					moveHeadToTail();
					selectedIndex--;
				}
			}else if(distance > 0){
				for(int i = 0; i < distance; i++){
					moveTailToHead();
					selectedIndex++;
				}
			}
		}
		invalidate();
	}
	
	/**
	 * Selects the first item equal to the given string; if nothing matches, the selection is
	 * unchanged.
	 */
	public void setSelected(String mSelectItem){
		for(int i = 0; i < items.size(); i++){
			if(items.get(i).equals(mSelectItem)){
				setSelected(i);
				break;
			}
		}
	}
	
	/**
	 * Rotations change the list passed to setData in place, and do nothing when loop is false.
	 */
	private void moveHeadToTail(){
		if(loop){
			String head = items.get(0);
			items.remove(0);
			items.add(head);
		}
	}
	
	private void moveTailToHead(){
		if(loop){
			String tail = items.get(items.size() - 1);
			items.remove(items.size() - 1);
			items.add(0, tail);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		// Text sizes follow the height: a 700 px view gives a centre size of 100 and a minimum of
		// about 45.5.
		maxTextSize = viewHeight / 7.0f;
		minTextSize = maxTextSize / 2.2f;
		
		measured = true;
		invalidate();
	}
	
	private void initView() {
		timer = new Timer();
		items = new ArrayList<String>();
		
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setStyle(Style.FILL);
		centerPaint.setTextAlign(Align.CENTER);
		centerPaint.setColor(ContextCompat.getColor(context, R.color.black_font1));
		
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setStyle(Style.FILL);
		itemPaint.setTextAlign(Align.CENTER);
		itemPaint.setColor(ContextCompat.getColor(context, R.color.black_font1));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(measured){
			drawCenterItem(canvas);
		}
	}
	
	private void drawCenterItem(Canvas canvas){
		// scale falls from 1 at the middle to 0 at a quarter of the view height away; size and
		// alpha are interpolated between their minimum and maximum by it.
		float scale = computeScale(viewHeight / 4.0f, scrollOffset);
		float size = (maxTextSize - minTextSize) * scale + minTextSize;
        centerPaint.setTextSize(size);
        centerPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        FontMetricsInt fmi = centerPaint.getFontMetricsInt();
        // Moves the baseline so that the vertical centre of the text falls on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(items.get(selectedIndex), x, baseline, centerPaint);
        
        // Draws the neighbours above and then below until the list runs out on each side,
        // including items outside the visible area.
        int i = 1;
        while(selectedIndex - i >= 0){
        	drawItem(canvas, i, -1);
        	i++;
        }
        
        i = 1;
        while(selectedIndex + i < items.size()){
        	drawItem(canvas, i, 1);
        	i++;
        }
	}
	
	private void drawItem(Canvas canvas, int position, int type){
		// Distance from the centre is position times the spacing, plus or minus scrollOffset; type
		// -1 draws above and 1 draws below.
		float offset = itemSpaceRatio * minTextSize * position + type * scrollOffset;
		float scale = computeScale(viewHeight / 4.0f, offset);
		float size = (maxTextSize - minTextSize) * scale + minTextSize;
        itemPaint.setTextSize(size);
        itemPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        float y = (float) (viewHeight / 2.0 + type * offset);
        FontMetricsInt fmi = itemPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(items.get(selectedIndex + type * position), (float) (viewWidth / 2.0), baseline, itemPaint);
	}
	
	private float computeScale(float zero, float x){
		// Quadratic falloff clamped at zero: an x of half of zero gives 0.75.
		float result = (float) (1d - Math.pow(x / zero, 2));
		if(result < 0){
			result = 0;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getActionMasked()){
		case MotionEvent.ACTION_DOWN:
			handleTouchDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger travel is added to the offset; crossing half a spacing moves the selection by
			// one item and rebases the offset by a full spacing, so the text does not jump.
			scrollOffset += (event.getY() - lastTouchY);
			if(scrollOffset > minTextSize * itemSpaceRatio / 2){
				// At the first item without loop, the drag still offsets the text but the
				// selection stays put.
				if(!loop && selectedIndex == 0){
					lastTouchY = event.getY();
					invalidate();
					break;
				}
				
				// Without loop the list stays fixed and selectedIndex moves; with loop the list
				// rotates and the index stays.
				if(!loop){
					selectedIndex--;
				}
				moveTailToHead();
				scrollOffset = scrollOffset - minTextSize * itemSpaceRatio;
			}else if(scrollOffset < -itemSpaceRatio * minTextSize / 2 ){
				// At the last index the selection does not advance, whether or not loop is on.
				if(selectedIndex == items.size() - 1){
					lastTouchY = event.getY();
					invalidate();
					break;
				}
				
				if(!loop){
					selectedIndex++;
				}
				moveHeadToTail();
				scrollOffset = scrollOffset + minTextSize * itemSpaceRatio;
			}
			
			lastTouchY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handleTouchUp();
			break;
		}
		return true;
	}
	
	private void handleTouchDown(MotionEvent event){
		// A new touch stops any settle in progress, so the finger takes over from the current
		// offset.
		if(scrollTask != null){
			scrollTask.cancel();
			scrollTask = null;
		}
		lastTouchY = event.getY();
	}
	
	private void handleTouchUp(){
		// A release at almost zero offset just snaps to zero; otherwise a new task starts the
		// settle animation, running at once and then every 10 ms.
		if(Math.abs(scrollOffset) < 0.0001){
			scrollOffset = 0;
		}else{
			if(scrollTask != null){
				scrollTask.cancel();
				scrollTask = null;
			}
			scrollTask = new ScrollTask(scrollHandler);
			timer.schedule(scrollTask, 0, 10);
		}
	}
	
	public void setCanScroll(boolean canScroll){
		this.canScroll = canScroll;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When canScroll is false this returns false, so touches reach neither this view nor its
		// children.
		return canScroll && super.dispatchTouchEvent(ev);
	}

	public void setIsLoop(boolean isLoop){
		loop = isLoop;
	}
	
}
