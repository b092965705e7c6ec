/*
 * show4 seeds a Calendar from initDate, builds a DatePicker on it inside an AlertDialog and, on
 * confirm, formats the picked day back into the target. Both ends use the same yyyy/MM/dd pattern
 * with Locale.US, so text written by one dialog can be read again as the next dialog's initDate.
 */
package com.draravex.o2o.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** A date picker dialog that writes the chosen day into a TextView as yyyy/MM/dd. */
public class DateTimePickerDialog {
    private static final String FORMAT = "yyyy/MM/dd";
    private final Activity activity;
    private final String initDate;

    /** initDate (yyyy/MM/dd) is the day shown first; null or unreadable means today. */
    public DateTimePickerDialog(Activity activity, String initDate) {
        this.activity = activity;
        this.initDate = initDate;
    }

    public AlertDialog show4(final TextView target) {
        Calendar calendar = Calendar.getInstance();
        if (initDate != null) {
            try {
                // On a ParseException setTime is skipped and the calendar stays at today.
                calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(initDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        final DatePicker picker = new DatePicker(activity);
        // Calendar months are zero-based like DatePicker's, so 2016/05/03 becomes init(2016, 4, 3)
        // with no conversion.
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        return new AlertDialog.Builder(activity).setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = Calendar.getInstance();
                        // clear() drops the current time fields, so the Date built holds only the
                        // picked day.
                        chosen.clear();
                        chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        target.setText(new SimpleDateFormat(FORMAT, Locale.US).format(chosen.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
