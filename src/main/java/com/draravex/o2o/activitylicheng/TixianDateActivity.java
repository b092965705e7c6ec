/*
 * Lets the user pick a start date, an end date and a withdrawal status, then opens
 * TixianRecordActivity with them. initViews fills the two date fields with today and the date
 * seven days earlier in yyyy/MM/dd form. onClick sends each tap to a date picker, the status
 * popup, back, or search. The popup writes selectedState, which search reads and turns into the
 * "Check_states" extra. Search parses both field texts with the same pattern they were written in,
 * so text the pickers write must also match yyyy/MM/dd.
 */
package com.draravex.o2o.activitylicheng;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.utils.DateTimePickerDialog;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@NBSInstrumented
public class TixianDateActivity extends BasePostActivity implements OnClickListener{
	
	
	private RelativeLayout backLayout;
	private TextView titleView;
	private Button searchButton;
	private TextView startTimeView,endTimeView,statesView;
	
	PopupWindow popupWindow;
	
	/**
	 * Only the popup listeners change this; it starts at 1 so a search made without opening the
	 * popup asks for all records.
	 */
	private int selectedState=1;//状态;1:全部;2:审核中;3:已提现
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_tixiandate);
		initViews();
	}
	
	public void initViews(){
		backLayout=(RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleView=(TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.withdraw_m2));
		searchButton=(Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);
		
		startTimeView=(TextView) findViewById(R.id.tv_start_time);
		endTimeView=(TextView) findViewById(R.id.tv_end_time);
		statesView=(TextView) findViewById(R.id.tv_states);
		
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		statesView.setOnClickListener(this);
		
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd");   
		Date curDate = new Date(System.currentTimeMillis());
		String  str = formatter.format(curDate);   
		
		// 86400000 ms is one day, so 86400000*7 = 604800000 ms; this still fits in an int, and the
		// result is the same time one week back.
		Date curDate2 = new Date(System.currentTimeMillis()-86400000*7);
		String  str2 = formatter.format(curDate2);
		
		
		startTimeView.setText(str2);
		endTimeView.setText(str);
		
	}

	@Override
	public void onClick(View v) {
		// The trace enter and exit calls wrap the whole switch, so every branch, including the
		// toast-only ones, runs between them.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.tv_start_time:
			// show4 is handed the field to fill; search later reads whatever text that field
			// holds.
			DateTimePickerDialog dat = new DateTimePickerDialog(TixianDateActivity.this, null);
			dat.show4(startTimeView);
			break;
		case R.id.tv_end_time:
			DateTimePickerDialog dat2 = new DateTimePickerDialog(TixianDateActivity.this, null);
			dat2.show4(endTimeView);
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_states:
			showPopupWindow(statesView);
			break;
		case R.id.btn_search:
			
			// Blank fields are checked before parsing, so an empty field gets the
			// incomplete-information toast rather than the parse-error one.
			if(ToastUtils2.isNotBlank(startTimeView.getText().toString())&&ToastUtils2.isNotBlank(endTimeView.getText().toString())){
				
				DateFormat df = new SimpleDateFormat("yyyy/MM/dd");  
				try {
					Date d1 = df.parse(startTimeView.getText().toString());
					Date d2 =  df.parse(endTimeView.getText().toString());
					// Formatting now and parsing it back drops the time of day and leaves today's
					// midnight, so an end date equal to today gives diff2 = 0 and is accepted.
					Date d3 = df.parse(df.format(new Date()));
					Log.i("TEST", "当前时间"+df.format(new Date()));
					Log.i("TEST", "d1"+startTimeView.getText().toString());
					// Both values are midnights of the chosen days: a start one day after the end
					// gives diff = 86400000 > 0 and is rejected, while equal days give 0 and pass.
					long diff = d1.getTime() - d2.getTime();
					long diff2 = d2.getTime() - d3.getTime(); 
					if(diff>0)
					{
						ToastUtils2.showToast(TixianDateActivity.this, "结束时间不能小于开始时间");
					}else if(diff2>0)
					{
						ToastUtils2.showToast(TixianDateActivity.this, "结束时间不能超过当前时间");
					}
					else{
						String start_time=startTimeView.getText().toString();
						String end_time=endTimeView.getText().toString();
						// The three branches send the same extras and differ only in the status
						// string, which equals selectedState as text.
						if(selectedState==1){
							startActivity(new Intent(TixianDateActivity.this, TixianRecordActivity.class).putExtra("start_time", start_time)
									.putExtra("end_time", end_time).putExtra("Check_states", "1"));
						}else if(selectedState==2){
							startActivity(new Intent(TixianDateActivity.this, TixianRecordActivity.class).putExtra("start_time", start_time)
									.putExtra("end_time", end_time).putExtra("Check_states", "2"));
						}else if(selectedState==3){
							startActivity(new Intent(TixianDateActivity.this, TixianRecordActivity.class).putExtra("start_time", start_time)
									.putExtra("end_time", end_time).putExtra("Check_states", "3"));
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
					// Field text that does not match yyyy/MM/dd ends up here and shows a toast
					// instead of opening the list.
					ToastUtils2.showToast(TixianDateActivity.this, "请输入正确的查询时间");
				}
			}else{
				ToastUtils2.showToast(TixianDateActivity.this, "请输入完整的信息");
			}
			
			
			
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Builds a new popup on each call and shows it below the given view; the field is overwritten,
	 * so the listeners below dismiss the most recently shown popup.
	 */
	public void showPopupWindow(View parent) {
        View view  = LayoutInflater.from(this).inflate(R.layout.popwin_tixiandate, null);
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Together with focusable and outside-touchable, a background drawable lets a tap outside
        // the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(parent);
        
        TextView tv_all=(TextView) view.findViewById(R.id.tv_all);
        TextView tv_shenhe=(TextView) view.findViewById(R.id.tv_shenhe);
        TextView tv_tixian=(TextView) view.findViewById(R.id.tv_tixian);
        
        tv_all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Each option stores its code (1, 2 or 3), shows the matching label in statesView
				// and closes the popup.
				selectedState=1;
				statesView.setText("全部");
				popupWindow.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
        tv_shenhe.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				selectedState=2;
				statesView.setText("审核中");
				popupWindow.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
        tv_tixian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				selectedState=3;
				statesView.setText("已提现");
				popupWindow.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
    }

}
