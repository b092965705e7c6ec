/*
 * Opens DateTimePickerDialog through show4 on a live Robolectric activity, picks or keeps a day,
 * presses a dialog button and reads what lands in the target TextView. Confirm writes yyyy/MM/dd,
 * a null initial text starts the picker on today, and cancel writes nothing.
 */
package com.draravex.o2o.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerDialogTest {
    /**
     * setup() takes the activity through its start-up lifecycle, so the dialog has a window to
     * attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Searches the dialog's view tree depth-first for the first DatePicker, so a day can be set
     * without knowing the dialog's layout; returns null when there is none.
     */
    private static DatePicker findPicker(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker p = findPicker(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void confirmWritesTheChosenDayAsYearMonthDayWithSlashes() {
        TextView target = new TextView(activity);
        AlertDialog dialog = new DateTimePickerDialog(activity, null).show4(target);
        // DatePicker months are zero-based, so (2020, 0, 5) is 5 January, expected below as
        // 2020/01/05 with month and day padded to two digits.
        findPicker(dialog.getWindow().getDecorView()).updateDate(2020, 0, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2020/01/05", target.getText().toString());
    }

    @Test
    public void theInitialDayIsShownAndTodayWithoutOne() {
        TextView target = new TextView(activity);
        new DateTimePickerDialog(activity, "2019/12/31").show4(target)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2019/12/31", target.getText().toString());
        new DateTimePickerDialog(activity, null).show4(target)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With null the picker starts on the current day, so the expected text is today in the
        // same slash pattern.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), target.getText().toString());
    }

    @Test
    public void cancelLeavesTheTextAlone() {
        TextView target = new TextView(activity);
        target.setText("2018/06/01");
        new DateTimePickerDialog(activity, null).show4(target)
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2018/06/01", target.getText().toString());
    }
}
