/*
 * Serves two roles. Built with a start flag it is a real indicator: a small spinner beside a main
 * label and a sub label, which PullToRefreshBase drives through pulled, refreshing and reset.
 * Built with targets it is a proxy that has no views, and its four setters just forward to each
 * target. The setters keep the shown text in step with the current state, using the spinner's
 * visibility to tell refreshing from idle or pulling.
 */
package com.draravex.o2o.refreshview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The indicator shown above (start) or below (end) the refreshable view. A layout built with
 * targets shows nothing itself and hands every label to its targets (the header/footer proxy).
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {
    /**
     * null for a real indicator; on a proxy it is non-null and progress and the labels are never
     * built, so only the setters may be called on a proxy.
     */
    private final LoadingLayout[] targets;
    private ProgressBar progress;
    private TextView label, subLabel;
    /**
     * Only refreshingLabel has a default here; the constructor fills the other two according to
     * start or end.
     */
    private CharSequence pullLabel, refreshingLabel = "加载中...", releaseLabel;

    public LoadingLayout(Context context, boolean start) {
        super(context);
        targets = null;
        pullLabel = start ? "下拉刷新" : "上拉加载更多";
        releaseLabel = start ? "放开后刷新数据" : "放开后加载更多";
        setGravity(Gravity.CENTER);
        // 10dp in pixels; at density 2.0 this gives 20px on every side.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        // Left padding only, to separate the texts from the spinner.
        texts.setPadding(pad, 0, 0, 0);
        label = new TextView(context);
        subLabel = new TextView(context);
        texts.addView(label);
        texts.addView(subLabel);
        addView(texts);
        // Starts in the idle state: spinner hidden, pull label shown, sub label hidden while it is
        // empty.
        reset();
    }

    /**
     * Package-private; PullToRefreshBase.getLoadingLayout builds these proxies.
     */
    LoadingLayout(Context context, LoadingLayout... targets) {
        super(context);
        this.targets = targets;
    }

    /** While pulling: the pull label, or the release label once the pull is far enough. */
    void pulled(boolean farEnough) {
        // Hides the spinner in case a refresh had shown it.
        progress.setVisibility(View.GONE);
        label.setText(farEnough ? releaseLabel : pullLabel);
    }

    void refreshing() {
        progress.setVisibility(View.VISIBLE);
        label.setText(refreshingLabel);
    }

    /**
     * Back to idle; the sub label text is kept and shown only when it is not empty.
     */
    void reset() {
        progress.setVisibility(View.GONE);
        label.setText(pullLabel);
        subLabel.setVisibility(TextUtils.isEmpty(subLabel.getText()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Current text of the main label; throws on a proxy, whose label is null.
     */
    CharSequence getLabel() {
        return label.getText();
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        if (targets != null) {
            for (LoadingLayout t : targets) t.setPullLabel(pullLabel);
            return;
        }
        this.pullLabel = pullLabel;
        // Updates the shown text only when not refreshing; mid-pull this can replace the release
        // label until the next move calls pulled again.
        if (progress.getVisibility() != View.VISIBLE) label.setText(pullLabel);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        if (targets != null) {
            for (LoadingLayout t : targets) t.setRefreshingLabel(refreshingLabel);
            return;
        }
        this.refreshingLabel = refreshingLabel;
        // Updates the shown text only while refreshing, which is when the spinner is visible.
        if (progress.getVisibility() == View.VISIBLE) label.setText(refreshingLabel);
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        if (targets != null) {
            for (LoadingLayout t : targets) t.setReleaseLabel(releaseLabel);
            return;
        }
        // Nothing on screen changes; the value is used by the next pulled(true).
        this.releaseLabel = releaseLabel;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        if (targets != null) {
            for (LoadingLayout t : targets) t.setLastUpdatedLabel(text);
            return;
        }
        subLabel.setText(text);
        // An empty or null text hides the sub label, so it takes no space.
        subLabel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
