/*
 * Returns true for page 1 and above and false for 0 or any negative number; nothing else is looked
 * at.
 */
package com.draravex.o2o.widget;

/** Whether a paged list may load another page after the given page number. */
public class LoadMoreHelper {
    /** Paging starts at page 1; a list at a real page keeps loading until a caller turns it off. */
    public static boolean hasMore(int pageNum) {
        return pageNum >= 1;
    }
}
