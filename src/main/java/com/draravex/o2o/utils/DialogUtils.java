/*
 * Static helpers that build centered, dimmed dialogs on an activity. showTipDialog returns its
 * dialog without showing it, while the two other methods show theirs at once; in those, confirm
 * dismisses the dialog and calls ConfirmListener.onConfirm, and cancel only dismisses. Each sets
 * the content view first and then sizes the window through WindowManager.LayoutParams, and every
 * click handler is bracketed by NBSEventTraceEngine enter and exit calls.
 */
package com.draravex.o2o.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.draravex.o2o.modelvip.BabyInfo;
import com.draravex.o2o.widget.ClearEditText;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

public class DialogUtils {

	
	/**
	 * context must be an Activity, or the cast throws before the try block. Any failure while
	 * setting content or configuring the window is caught and yields null, so callers must
	 * null-check the result and call show() themselves.
	 */
	public static Dialog showTipDialog(Context context, String message,
			DialogInterface.OnCancelListener mOnCancelListener) {

		Dialog dialog = null;
		// Attach the dialog to the top-level parent activity
		Activity activity = (Activity) context;
		// Embedded activities have a parent, so the loop climbs to the outermost activity and
		// builds the dialog on that one.
		while (activity.getParent() != null)
			activity = activity.getParent();

		dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);

		try {
			dialog.setContentView(R.layout.tip_dialog_ui);
			((TextView) dialog.findViewById(R.id.tv_content)).setText(message);

			Window w = dialog.getWindow();

			dialog.setCanceledOnTouchOutside(true);
			if (mOnCancelListener != null)
				dialog.setOnCancelListener(mOnCancelListener);

			// WRAP_CONTENT lets the tip layout decide the size, and FLAG_DIM_BEHIND with dimAmount
			// 0.3 dims the activity behind on the 0 to 1 scale.
			WindowManager.LayoutParams wlps = w.getAttributes();
			wlps.width = WindowManager.LayoutParams.WRAP_CONTENT;
			wlps.height = WindowManager.LayoutParams.WRAP_CONTENT;
			wlps.dimAmount = 0.3F;
			wlps.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			wlps.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
			wlps.gravity = Gravity.CENTER;
			w.setAttributes(wlps);

		} catch (Exception e) {

			e.printStackTrace();
			dialog = null;
		}

		return dialog;
	}
	/**
	 * titlestr becomes the confirm button's text, not a heading; msgstr fills the content view.
	 * listener is called only from the confirm button.
	 */
	public static void showVoteDialog(final Activity mContext, String titlestr, Spanned msgstr, final ConfirmListener listener){
		final Dialog dialog = new Dialog(mContext,R.style.myDialogTheme);
        View v1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_vote, null);
        
        dialog.setContentView(v1);

        TextView tv_ok = (TextView)v1.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView)v1.findViewById(R.id.tv_cancel);
        TextView tv_content = (TextView)v1.findViewById(R.id.tv_content);
	 
        tv_ok.setText(titlestr);
        tv_content.setText(msgstr);

	    tv_ok.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View v) {
		    	 NBSEventTraceEngine.onClickEventEnter(v, this);
		    	 // Dismiss comes before onConfirm, so the dialog is closing by the time the
		    	 // listener acts.
		    	 dialog.dismiss();
		    	 listener.onConfirm();
		    	 NBSEventTraceEngine.onClickEventExit();
			 }
			
		 });
	    tv_cancel.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View v) {
		    	 NBSEventTraceEngine.onClickEventEnter(v, this);
		    	 dialog.dismiss();
		    	 NBSEventTraceEngine.onClickEventExit();
			 }
			
		 });

		 Window w = dialog.getWindow();
		 WindowManager.LayoutParams wlps = w.getAttributes();
		 // Both sizes come from the screen width, multiplied before integer division: at 1080 px
		 // wide the dialog is 864 by 432 px.
		 wlps.width = mContext.getResources().getDisplayMetrics().widthPixels*4/5;
		 wlps.height = mContext.getResources().getDisplayMetrics().widthPixels*2/5;
		 wlps.dimAmount = 0.3F;
		 wlps.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		 wlps.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		 wlps.gravity = Gravity.CENTER;
		 w.setAttributes(wlps);
		 

		 // Touching outside or pressing back cancels without calling the listener.
		 dialog.setCanceledOnTouchOutside(true);
		 dialog.setCancelable(true);
		 dialog.show();

	
	}
	
	
	
	
	/**
	 * Same flow as showVoteDialog, using the dialog_person_info layout. Confirm dismisses the
	 * dialog and calls onConfirm before the trimmed baby-name text is read.
	 */
	public static void showPersonInfoDialog(final Activity mContext, final ConfirmListener listener){
		final Dialog dialog = new Dialog(mContext,R.style.myDialogTheme);
        View v1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_person_info, null);
        
        dialog.setContentView(v1);

        TextView tv_ok = (TextView)v1.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView)v1.findViewById(R.id.tv_cancel);
        final ClearEditText edit_baby_name = (ClearEditText)v1.findViewById(R.id.edit_baby_name);
        

	    tv_ok.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View v) {
		    	 NBSEventTraceEngine.onClickEventEnter(v, this);
		    	 dialog.dismiss();
		    	 listener.onConfirm();
		    	 BabyInfo babyInfo = new BabyInfo();
		    	 
		    	 
		    	 String nc_name =edit_baby_name.getText().toString().trim();
		    	 
		    	 NBSEventTraceEngine.onClickEventExit();
			 }
			
		 });
	    tv_cancel.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View v) {
		    	 NBSEventTraceEngine.onClickEventEnter(v, this);
		    	 dialog.dismiss();
		    	 NBSEventTraceEngine.onClickEventExit();
			 }
			
		 });

		 Window w = dialog.getWindow();
		 WindowManager.LayoutParams wlps = w.getAttributes();
		 // At 1080 px wide: 1080*5/6 gives 900 px wide and 1080*4/5 gives 864 px high.
		 wlps.width = mContext.getResources().getDisplayMetrics().widthPixels*5/6;
		 wlps.height = mContext.getResources().getDisplayMetrics().widthPixels*4/5;
		 wlps.dimAmount = 0.3F;
		 wlps.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		 wlps.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		 wlps.gravity = Gravity.CENTER;
		 w.setAttributes(wlps);
		 

		 dialog.setCanceledOnTouchOutside(true);
		 dialog.setCancelable(true);
		 dialog.show();

	
	}
	
	
	
	
	
	
	 /**
	  * onConfirm is what both confirm buttons invoke; the nested TwoChoiceListener declares
	  * primary and secondary callbacks.
	  */
	 public interface ConfirmListener {
			interface TwoChoiceListener {
				void onPrimary();
				void onSecondary();
			}
			void onConfirm();
			
		}
}
