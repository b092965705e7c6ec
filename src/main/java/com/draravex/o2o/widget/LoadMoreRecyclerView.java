/*
 * Loading is guarded by three flags, checked on every downward scroll: autoLoadMore, set by
 * setAutoLoadMoreEnable, and hasMore and loading, both set by finishLoadMore.
 */
package com.draravex.o2o.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks for the next page when scrolled down to its end: with auto loading on
 * and more pages left, the listener runs once until finishLoadMore() says whether more remain.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    /**
     * Auto loading starts off and hasMore starts true, so nothing loads until auto loading is
     * enabled.
     */
    private boolean autoLoadMore, loading, hasMore = true;

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        autoLoadMore = enable;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void finishLoadMore(boolean hasMore) {
        // Until this runs, loading stays true and no further page is asked for.
        loading = false;
        this.hasMore = hasMore;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only a downward scroll that can go no further down fires. loading is set before the
        // callback, so a listener that finishes at once leaves the flag clear.
        if (dy > 0 && autoLoadMore && hasMore && !loading && loadMoreListener != null && !canScrollVertically(1)) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
