/*
 * Builds a bottom sheet of tappable rows in the constructor, and routes each tap, after closing
 * the sheet, to whichever listeners are set. Callers create it with an activity, a count and
 * labels, set one or both listeners, then call show. The row index is the only value passed on:
 * onItemClick maps it to a callback, and with both listeners set, both are called for the same
 * tap.
 */
package com.draravex.o2o.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of the first count items at the bottom of the screen. A tap closes it and calls the
 * listener by position: post operations are report, favourite, delete (OperationListener, lists of
 * up to three); a space's post filter is all, released, collected, commented, then questions and
 * answers (OnSheetItemClickListener).
 */
public class ActionSheetDialog {

    public interface OperationListener {
        void onOption1();

        void onOption2();

        void onOption3();

        void onOption4();

        void onDelete();

        void onFavorite();

        void onReport();
    }

    public interface OnSheetItemClickListener {
        void onQuestionsClick();

        void onAnswersClick();

        void onOtherItemClick();

        void onCommentedClick();

        void onCollectedClick();

        void onReleasedClick();

        void onAllPostsClick();
    }

    private final Dialog dialog;
    /**
     * count picks the mapping used for OperationListener, and it can be larger than the number of
     * rows shown.
     */
    private final int count;
    private OperationListener operationListener;
    private OnSheetItemClickListener sheetItemClickListener;

    public ActionSheetDialog(Activity activity, int count, String[] items) {
        this.count = count;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        // Rows stop at the smaller of count and items.length; with count 5 and three labels, only
        // three rows appear, yet taps still use the mapping for more than three.
        for (int i = 0; i < count && i < items.length; i++) {
            // position is copied into a final local so that each click listener keeps its own row
            // index.
            final int position = i;
            TextView item = new TextView(activity);
            item.setText(items[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before any callback runs.
                    dialog.dismiss();
                    onItemClick(position);
                }
            });
            sheet.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(sheet);
        Window window = dialog.getWindow();
        // Bottom gravity plus a full-width, content-high layout pins the sheet to the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
    }

    private void onItemClick(int position) {
        if (operationListener != null) {
            // Up to three rows: 0 is report, 1 is favourite, and any other position is delete.
            // Above three: 0 to 3 are options 1 to 4, and any higher position also goes to
            // onOption4.
            if (count <= 3) {
                if (position == 0) operationListener.onReport();
                else if (position == 1) operationListener.onFavorite();
                else operationListener.onDelete();
            } else if (position == 0) operationListener.onOption1();
            else if (position == 1) operationListener.onOption2();
            else if (position == 2) operationListener.onOption3();
            else operationListener.onOption4();
        }
        if (sheetItemClickListener != null) {
            // Positions 0 to 5 follow the filter order; 6 and above all go to onOtherItemClick.
            switch (position) {
                case 0: sheetItemClickListener.onAllPostsClick(); break;
                case 1: sheetItemClickListener.onReleasedClick(); break;
                case 2: sheetItemClickListener.onCollectedClick(); break;
                case 3: sheetItemClickListener.onCommentedClick(); break;
                case 4: sheetItemClickListener.onQuestionsClick(); break;
                case 5: sheetItemClickListener.onAnswersClick(); break;
                default: sheetItemClickListener.onOtherItemClick(); break;
            }
        }
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    public void setOnSheetItemClickListener(OnSheetItemClickListener listener) {
        this.sheetItemClickListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
