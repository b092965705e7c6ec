/*
 * Draws a month calendar as a 6-by-7 grid of day numbers. The cells before and after the month
 * hold the neighbouring months' days, today is circled, a tapped day is highlighted, and signed
 * dates get coloured text or a stamp bitmap. Month navigation only moves currentMonthDate and
 * invalidates. Each onDraw then rebuilds the grid numbers and the first and last visible dates
 * through updateDayNumbers before drawing its layers. A single Calendar instance is scratch space
 * for every method, and DrawStyle metrics built in onLayout must exist before the first draw.
 */
package com.draravex.o2o.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.draravex.o2o.utils.DensityUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历控件
 */
@NBSInstrumented
public class CalendarView extends View implements View.OnTouchListener {
	private final static String TAG = "anCalendar";

	/**
	 * Shared scratch calendar: each method calls setTime before reading it, because the previous
	 * caller leaves it on an arbitrary date.
	 */
	private Calendar calendar;
	private Context context;
	/**
	 * Only drawSignedDates reads this; the stamp marks from drawSignedMarks are drawn whether or
	 * not it is set.
	 */
	protected boolean signedEnabled = false;
	


	public void setOnItemClickListener(OnDateSelectListener onItemClickListener) {
		this.dateSelectListener = onItemClickListener;
	}

	public List<Date> getSignedDates() {
		return signedDates;
	}

	/**
	 * Keeps the caller's list and redraws; only dates falling in the displayed month are
	 * recoloured or stamped.
	 */
	public void setSignedDates(List<Date> signedDates) {
		this.signedDates = signedDates;
		invalidate();
	}

	private DrawStyle style;
	private OnDateSelectListener dateSelectListener;



	/**
	 * Any date inside the displayed month; its year and month choose the grid, while its day and
	 * time of day carry into the dates the grid builds.
	 */
	private Date currentMonthDate;

	/**
	 * Bounds of the highlighted range; a tap sets both to the same date, so the range then covers
	 * one day.
	 */
	private Date selectedStartDate;
	private Date selectedEndDate;
	/**
	 * Date under the current touch-down, committed to the selection on touch-up; null when no
	 * press is pending.
	 */
	private Date pressedDate;
	private int pressedIndex;
	private List<Date> signedDates;
	/**
	 * First and last dates visible in the grid, neighbouring-month cells included; rewritten on
	 * every draw by updateDayNumbers.
	 */
	private Date monthStartDate;
	private Date monthEndDate;

	private Date todayDate;

	/**
	 * Grid index of day 1 of the displayed month, which is also the count of previous-month cells
	 * before it.
	 */
	private int firstDayOffset;
	/**
	 * Grid index of the first next-month cell, one past the month's last day.
	 */
	private int lastDayIndex;

	/**
	 * Day-of-month number shown in each of the 42 cells, six rows of seven, indexed row by row
	 * from the top-left.
	 */
	private int[] dayNumbers = new int[42];
	private Bitmap imprintBitmap;
	private Bitmap scaledImprintBitmap; // 按单元格高度缩放后的印章图片

	private int spareIndex;

	public CalendarView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		// One Date instance feeds all four fields, so every date later derived from them shares
		// its time of day; findSelection's exact-equality test depends on that.
		selectedStartDate = selectedEndDate = currentMonthDate = todayDate = new Date();
		calendar = Calendar.getInstance();
		calendar.setTime(currentMonthDate);
		
		style = new DrawStyle();
		style.density = getResources().getDisplayMetrics().density;
		setBackgroundColor(style.backgroundColor);
		setOnTouchListener(this);

		imprintBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.imprint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored: the view is the full screen width and two fifths
		// of the screen height, e.g. a 1080 by 1920 screen gives 1080 by 768.
		style.viewWidth = getResources().getDisplayMetrics().widthPixels;
		style.viewHeight = getResources().getDisplayMetrics().heightPixels * 2/5;

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(style.viewWidth, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(style.viewHeight, MeasureSpec.EXACTLY);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

		// View.onMeasure takes the size of an EXACTLY spec as is, so it records the same width and
		// height as the final measured size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		String logMessage = "[onLayout] changed:" + (changed ? "new size" : "not change") + " left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom;
		Log.d(TAG, logMessage);
		// All DrawStyle metrics and paints are created here, so onDraw depends on a layout with a
		// changed size having happened first.
		if (changed) {
			style.init();
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d(TAG, "onDraw");
		style.linePaint.setStrokeWidth(style.strokeWidth);
		canvas.drawPath(style.linePath, style.linePaint);
		// headerHeight is zero, so the week-name baseline sits at three quarters of the week row.
		float textBaseY = style.headerHeight + style.weekRowHeight * 3 / 4;
		float textBaseX;
		for (int i = 0; i < style.weekNames.length; i++) {
			// Centres each name in its column: the column's left edge plus half the width left
			// over after the text.
			textBaseX = i * style.cellWidth + (style.cellWidth - style.weekPaint.measureText(style.weekNames[i])) / 2;
			canvas.drawText(style.weekNames[i], textBaseX, textBaseY, style.weekPaint);
		}
		// Must run before today, signed dates or the selection are placed, since all of them read
		// the offsets or month bounds it sets.
		updateDayNumbers();

		int todayIndex = -1;
		calendar.setTime(currentMonthDate);
		// Packs year and zero-based month as year × 100 + month, so March of year Y becomes Y ×
		// 100 + 2; equal values mean today lies in the displayed month.
		String curYearMonth = String.valueOf(calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH));
		calendar.setTime(todayDate);
		String yearMonthOfToday = String.valueOf(calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH));
		if (curYearMonth.equals(yearMonthOfToday)) {
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Day 1 sits at firstDayOffset, so with offset 3 the 10th lands in cell 12.
			todayIndex = firstDayOffset + day - 1;
		}

		int color;
		for (int i = 0; i < dayNumbers.length; i++) {
			color = style.textColor;
			// Cells outside the displayed month are greyed; today's colour replaces this below
			// only when today is in the month.
			if (isPrevMonthCell(i)) {
				color = style.outsideMonthColor;
			} else if (isNextMonthCell(i)) {
				color = style.outsideMonthColor;
			}

			if (todayIndex != -1 && i == todayIndex) {
				color = style.todayTextColor;
				drawCircleAt(canvas, i, style.todayCircleColor);
			}
			drawDayText(canvas, i, color);
		}

		//对已签到的日期做出特殊化处理
		drawSignedDates(canvas);
		// Drawn after today's circle, so a selected today shows the selection colour on top.
		drawSelection(canvas);
		//标注已签到日期
		if (signedDates != null) {
			drawSignedMarks(canvas);
		}

		super.onDraw(canvas);
	}

	private void drawSignedDates(Canvas canvas) {
		if (signedEnabled) {
			for (int i = 0; i < signedDates.size(); i++) {
				calendar.setTime(signedDates.get(i));
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int month = calendar.get(Calendar.MONTH);
				int year = calendar.get(Calendar.YEAR);
				// This index is only used after the check below confirms the date lies in the
				// displayed month.
				int index = firstDayOffset + day - 1;
				calendar.setTime(currentMonthDate);
				int curMonth = calendar.get(Calendar.MONTH);
				int curYear = calendar.get(Calendar.YEAR);
				if(month == curMonth && year == curYear){
					drawDayText(canvas, index, style.signedColor);
				}
			}
		}
	}

	/**
	 * DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7 and columns start on Sunday, so subtracting
	 * one gives day 1's column; a month starting on Wednesday (4) gets offset 3, and cells 0 to 2
	 * hold the previous month's last three days.
	 */
	private void updateDayNumbers() {
		calendar.setTime(currentMonthDate);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		Log.d(TAG, "day in week:" + day);
		// Sunday becomes 8, giving offset 7, so day 1 starts row two; the offset is therefore 1 to
		// 7 and the first row always shows previous-month days.
		if (day == 1) {
			day = 8;
		}
		day -= 1;
		firstDayOffset = day;
		dayNumbers[day] = 1;
		if (day > 0) {
			// Lenient day 0 rolls back to the previous month's last day, e.g. 30, so cells
			// offset−1 down to 0 are numbered 30, 29, 28 and so on.
			calendar.set(Calendar.DAY_OF_MONTH, 0);
			int number = calendar.get(Calendar.DAY_OF_MONTH);
			for (int i = day - 1; i >= 0; i--) {
				dayNumbers[i] = number;
				number--;
			}
			// The calendar now sits in the previous month, so setting the first cell's number
			// yields the first visible date.
			calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[0]);
		}
		monthStartDate = calendar.getTime();
		calendar.setTime(currentMonthDate);
		calendar.add(Calendar.MONTH, 1);
		// Day 0 of the next month is the displayed month's last day, so monthDay is the month's
		// length.
		calendar.set(Calendar.DAY_OF_MONTH, 0);
		int monthDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Day 1 is already at the offset; this fills days 2 to monthDay at indices offset+1 to
		// offset+monthDay−1.
		for (int i = 1; i < monthDay; i++) {
			dayNumbers[i + day] = i + 1;
		}

		// With an offset of at most 7 and at most 31 days this is at most 38, so at least four
		// next-month cells, numbered from 1, always follow.
		lastDayIndex = day + monthDay;
		for (int i = day + monthDay; i < dayNumbers.length; i++) {
			dayNumbers[i] = i - (day + monthDay) + 1;
		}
		if (lastDayIndex < dayNumbers.length) {
			// Steps into the next month, so setting the last cell's number below gives the last
			// visible date.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[dayNumbers.length - 1]);
		monthEndDate = calendar.getTime();
	}

	private void drawDayText(Canvas canvas, int index, int color) {
		int col = columnOf(index);
		int row = rowOf(index);
		String text = String.valueOf(dayNumbers[index]);
		style.cellPaint.setColor(color);
		// Baseline sits 3/4.6, about 0.65, of a cell height below the cell's top; column and row
		// are 1-based, hence the minus ones.
		float textBaseY = style.headerHeight + style.weekRowHeight + (row - 1) * style.cellHeight + style.cellHeight * 3 / 4.6f;
		float textBaseX = style.cellWidth * (col - 1) + (style.cellWidth - style.cellPaint.measureText(text)) / 2;
		canvas.drawText(text, textBaseX, textBaseY, style.cellPaint);
	}

	private void drawSignedMarks(Canvas canvas) {
		for (int i = 0; i < signedDates.size(); i++) {
			calendar.setTime(signedDates.get(i));
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH);
			int year = calendar.get(Calendar.YEAR);
			calendar.setTime(currentMonthDate);
			// Only dates in the displayed month are marked; the cell is found from day-of-month.
			if (month != calendar.get(Calendar.MONTH) || year != calendar.get(Calendar.YEAR)) {
				continue;
			}
			int index = firstDayOffset + day - 1;
			int col = columnOf(index);
			int row = rowOf(index);
			String text = String.valueOf(dayNumbers[index]);
			float top = style.headerHeight + style.weekRowHeight + (row - 1) * style.cellHeight;
			float textBaseX = style.cellWidth * (col - 1) + (style.cellWidth - style.cellPaint.measureText(text)) / 2;
			float textBaseY = top + style.cellHeight * 3 / 4.6f;
			// Built once and cached: the bitmap is stretched to a square with sides of cellHeight,
			// whatever its own aspect ratio.
			if (scaledImprintBitmap == null) {
				Matrix matrix = new Matrix();
				int w = imprintBitmap.getWidth();
				int h = imprintBitmap.getHeight();
				float sCw = style.cellHeight / w;
				float sCh = style.cellHeight / h;
				matrix.postScale(sCw, sCh);
				scaledImprintBitmap = Bitmap.createBitmap(imprintBitmap, 0, 0, w, h, matrix, true);
			}

			style.cellPaint.setColor(Color.BLACK);
			// The stamp's left edge lines up with the start of the day text rather than the cell
			// edge, and the black number is drawn over it.
			canvas.drawBitmap(scaledImprintBitmap, textBaseX, top, style.cellPaint);
			canvas.drawText(text, textBaseX, textBaseY, style.cellPaint);
		}
	}

	private void drawCircleAt(Canvas canvas, int index, int color) {
		int col = columnOf(index);
		int row = rowOf(index);
		style.circlePaint.setColor(color);
		// Cell bounds, inset by one stroke width on the left and top to clear grid lines; the
		// circle is centred in them at 90% of the style radius, which is half the smaller cell
		// side.
		float left = style.cellWidth * (col - 1) + style.strokeWidth;
		float top = style.headerHeight + style.weekRowHeight + (row - 1) * style.cellHeight + style.strokeWidth;
		float right = style.cellWidth * (col);
		float bottom = style.headerHeight + style.weekRowHeight + row * style.cellHeight;
		float x = (left + right) / 2;
		float y = (top + bottom) / 2;
		canvas.drawCircle(x, y, style.circleRadius * 0.9f, style.circlePaint);
	}

	private void drawSelection(Canvas canvas) {
		if (pressedDate != null) {
			drawCircleAt(canvas, pressedIndex, style.selectedColor);
		}

		// Skips the search when the selected range doesn't overlap the visible span from
		// monthStartDate to monthEndDate.
		if (!(selectedEndDate.before(monthStartDate) || selectedStartDate.after(monthEndDate))) {
			int[] result = new int[] { -1, -1 };
			calendar.setTime(currentMonthDate);
			calendar.add(Calendar.MONTH, -1);
			// Scans previous-month cells with the calendar in the previous month, then the month's
			// own cells, then next-month cells, each time in the matching month, until the end
			// date is found.
			findSelection(0, firstDayOffset, calendar, result);
			if (result[1] == -1) {
				calendar.setTime(currentMonthDate);
				// in current month
				findSelection(firstDayOffset, lastDayIndex, calendar, result);
			}

			if (result[1] == -1) {
				calendar.setTime(currentMonthDate);
				calendar.add(Calendar.MONTH, 1);
				findSelection(lastDayIndex, dayNumbers.length, calendar, result);
			}

			// A range starting before the grid begins at cell 0, and one ending after it runs to
			// cell 41.
			if (result[0] == -1) {
				result[0] = 0;
			}

			if (result[1] == -1) {
				result[1] = 41;
			}

			// Each cell in the range gets a filled circle in signedColor with white text on top.
			for (int i = result[0]; i <= result[1]; i++) {            
				drawCircleAt(canvas, i, style.signedColor);
				drawDayText(canvas, i, style.todayTextColor);
			}
		}
	}

	/**
	 * Builds each cell's date by setting its day number on the passed calendar, keeping the month
	 * and time of day the caller set; the start match goes to result[0], the end match to
	 * result[1], then the scan stops.
	 */
	private void findSelection(int start, int end, Calendar calendar, int[] result) {
		for (int i = start; i < end; i++) {
			calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[i]);
			Date date = calendar.getTime();
			if (date.compareTo(selectedStartDate) == 0) {
				result[0] = i;
			}
			if (date.compareTo(selectedEndDate) == 0) {
				result[1] = i;
				break;
			}
		}
	}

	public Date getSelectedStartDate() {
		return selectedStartDate;
	}

	public Date getSelectedEndDate() {
		return selectedEndDate;
	}

	private boolean isPrevMonthCell(int index) {
		return index < firstDayOffset;
	}

	private boolean isNextMonthCell(int index) {
		return index >= lastDayIndex;
	}

	private int columnOf(int index) {
		// Returns a 1-based column; index 9 gives column 3, and rowOf gives row 2.
		int col = index % 7 + 1;
		return col;
	}

	private int rowOf(int index) {
		int row = index / 7 + 1;
		return row;
	}

	public String getYearAndmonth() {
		calendar.setTime(currentMonthDate);
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH);
		// Formats as year, 年, the two-digit month from monthNumbers, then 月; the zero-based month
		// index matches the array.
		return y + "\u5e74" + style.monthNumbers[m] + "\u6708";
	}


	public String getDate(){
		calendar.setTime(currentMonthDate);
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		return y + "-" + style.monthNumbers[m] + "-" + d;
	}

	public String showPrevMonth() {
		calendar.setTime(currentMonthDate);
		// Calendar.add clamps the day to the target month's length, so stepping back from the 31st
		// into a 30-day month lands on the 30th, and later steps keep that day.
		calendar.add(Calendar.MONTH, -1);
		currentMonthDate = calendar.getTime();

		invalidate();
		return getYearAndmonth();
	}

	public String showNextMonth() {
		calendar.setTime(currentMonthDate);
		calendar.add(Calendar.MONTH, 1);
		currentMonthDate = calendar.getTime();
		invalidate();
		return getYearAndmonth();
	}

	private void handleDown(float x, float y) {
		if (y > style.headerHeight + style.weekRowHeight) {
			// Maps the touch to a 1-based column and row: cellWidth 150 and x 320 give column 3,
			// and a touch 1.5 cell heights below the week row gives row 2, so the index is 7 + 2 =
			// 9. Touches on the week row leave pressedDate as it was.
			int xIndex = (int) (Math.floor(x / style.cellWidth) + 1);
			int yIndex = (int) (Math.floor((y - (style.headerHeight + style.weekRowHeight)) / Float.valueOf(style.cellHeight)) + 1);
			pressedIndex = (yIndex - 1) * 7 + xIndex - 1;
			Log.d(TAG, "downIndex:" + pressedIndex);
			calendar.setTime(currentMonthDate);
			// The cell's region decides the month: cells before firstDayOffset belong to the
			// previous month, and cells from lastDayIndex on belong to the next.
			if (isPrevMonthCell(pressedIndex)) {
				calendar.add(Calendar.MONTH, -1);
			} else if (isNextMonthCell(pressedIndex)) {
				calendar.add(Calendar.MONTH, 1);
			}
			calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[pressedIndex]);
			pressedDate = calendar.getTime();
		}
		invalidate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handleDown(event.getX(), event.getY());
			break;

		case MotionEvent.ACTION_UP:
			if (pressedDate != null) {
				// Lifting the finger turns the pending press into a one-day selection and clears
				// the press.
				selectedStartDate = selectedEndDate = pressedDate;
				pressedDate = null;
				invalidate();
			}
		}
		// Returning true consumes the down event, which Android requires for this listener to
		// receive the matching up event.
		return true;
	}

	/**
	 * 绘制属性
	 */
	private class DrawStyle {

		public float density;

		public int viewWidth;
		public int viewHeight;

		public float headerHeight;
		public float weekRowHeight;
		public float cellWidth;
		public float cellHeight;
		public float circleRadius;
		public float strokeWidth;

		public Paint linePaint;

		public Paint dayPaint;

		public Paint weekPaint;

		public Paint cellPaint;

		public Paint fillPaint;

		public Paint circlePaint;

		public Path fillPath;
		public Path linePath;

		public int backgroundColor = Color.parseColor("#ffffff");

		private int textColor = getResources().getColor(R.color.person_black_color);
		private int weekTextColor = Color.parseColor("#666666");
		private int outsideMonthColor = Color.parseColor("#ececec");

		public int todayTextColor = Color.WHITE;
		public int selectedColor = Color.parseColor("#f45118");

		public int todayCircleColor = Color.parseColor("#363f4d");
		public int signedColor = Color.parseColor("#ff8582");

		public String[] weekNames = { "日", "一", "二", "三", "四", "五", "六" };
		public String[] monthNumbers = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };

		public void init() {
			// The week row is 1.3 × 0.7 = 0.91 of a seventh of the view height, and six day rows
			// share the rest; a 768 px view gives about 99.8 for the week row and 111.4 per cell
			// row.
			float rawHeight = viewHeight / 7.0f;
			headerHeight = 0;
			weekRowHeight = (float) ((0.3f * rawHeight + rawHeight) * 0.7);
			cellHeight = (viewHeight - headerHeight - weekRowHeight) / 6;
			cellWidth = viewWidth / 7.0f;
			circleRadius = cellHeight < cellWidth ? cellHeight / 2 : cellWidth / 2;

			linePaint = new Paint();
			linePaint.setColor(outsideMonthColor);
			linePaint.setStyle(Paint.Style.STROKE);
			strokeWidth = density * 1;
			// Line width is one density-independent pixel, but never under one pixel.
			strokeWidth = strokeWidth < 1 ? 1 : strokeWidth;
			linePaint.setStrokeWidth(strokeWidth);

			dayPaint = new Paint();

			dayPaint.setColor(textColor);
			dayPaint.setAntiAlias(true);
			float textSize = cellHeight * 0.4f;
			Log.d(TAG, "text size:" + textSize);
			dayPaint.setTextSize(textSize);

			weekPaint = new Paint();
			weekPaint.setColor(textColor);
			weekPaint.setAntiAlias(true);
			float weekTextSize = DensityUtils.spToPx(context, 14f);
			weekPaint.setTextSize(weekTextSize);

			cellPaint = new Paint();
			cellPaint.setColor(textColor);
			cellPaint.setAntiAlias(true);
			float cellTextSize = DensityUtils.spToPx(context, 18f);
			cellPaint.setTextSize(cellTextSize);
			fillPath = new Path();
			linePath = new Path();
			fillPath.rLineTo(viewWidth, 0);
			// The only grid line: a horizontal rule along the bottom of the week row across the
			// full width.
			linePath.moveTo(0, headerHeight + weekRowHeight);
			linePath.rLineTo(viewWidth, 0);

			fillPaint = new Paint();
			fillPaint.setAntiAlias(true);
			fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			fillPaint.setColor(weekTextColor);

			circlePaint = new Paint();
			circlePaint.setAntiAlias(true);
			circlePaint.setStyle(Paint.Style.FILL);
		}

	}

	/**
	 * 日期点击事件监听器
	 */
	public static interface OnDateSelectListener {
		void onDateSelect(Date date);
	}
}
