/*
 * Implemented by LoadingLayout, both by the real header and footer and by the proxy that forwards
 * each setter to them.
 */
package com.draravex.o2o.refreshview;

/**
 * The texts a pull indicator shows: while pulling, once the pull is far enough to release, while
 * refreshing, and a second line (e.g. when the list was last updated).
 */
public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setLastUpdatedLabel(CharSequence label);
}
