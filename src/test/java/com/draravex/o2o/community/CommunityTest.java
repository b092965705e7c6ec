/*
 * Base class for the community tests, with helpers that build list rows straight from an adapter,
 * read all visible text of a view tree, click a row by position, and read a row of the test
 * server's store.
 */
package com.draravex.o2o.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.draravex.o2o.JobTest;

import java.util.Map;

/** Helpers of the community job tests. */
public abstract class CommunityTest extends JobTest {

    /** The row view the list's adapter makes for position (its header rows counted). */
    protected static View row(AdapterView<?> list, int position) {
        // Passing null as the recycled view makes the adapter inflate a fresh row. That row is not
        // attached to any window, which is why textsOf is used on it.
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        return adapter.getView(position, null, list);
    }

    /** The visible texts of a view not (yet) in a window, such as a row made by rowOf. */
    protected static String textsOf(View view) {
        // A hidden view adds nothing, and neither do its children. Visible TextViews, including
        // buttons and edit fields, add their text plus a newline, taken depth-first in child
        // order. For example, a row with a visible text "A" and a gone text "B" yields "A\n".
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(textsOf(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    protected static void clickRow(AdapterView<?> list, int position) {
        // The position is passed as the id too. Each call builds a new row view, not the one on
        // screen.
        list.performItemClick(row(list, position), position, position);
    }

    protected Map<String, Object> record(String table, String... fieldsAndValues) {
        return server.store.first(table, fieldsAndValues);
    }
}
