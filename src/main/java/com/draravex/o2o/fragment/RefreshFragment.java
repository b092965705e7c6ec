/*
 * Base fragment that keeps its host Activity for subclasses, fills the header and footer loaders
 * of a PullToRefreshListView with prompt text, and reports creation, start and pause to the NBS
 * tracing agent under the runtime class name.
 */
package com.draravex.o2o.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class RefreshFragment extends Fragment {
	public Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept in a public field so subclasses can use the host as a Context; nothing here clears
		// it on detach.
		this.activity = activity;
	}

	/**
	 * fragment接受activity的返回值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The first flag pair fetches the pull-down layout and the second the pull-up one, so swapping
	 * them would swap the prompts shown.
	 */
	public void setupRefreshLabels(PullToRefreshListView listView) {
		// 下拉刷新的标签
		LoadingLayout startLabels = listView.getLoadingLayout(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时显示的提示
		startLabels.setRefreshingLabel("加载中...");// 下拉刷新中
		startLabels.setReleaseLabel("放开后刷新数据");// "松开刷新"
		// 上拉加载的标签
		LoadingLayout endLabels = listView.getLoadingLayout(false, true);
		endLabels.setPullLabel("上拉加载更多");// 刚上拉时显示的提示
		endLabels.setRefreshingLabel("加载中...");// 上拉加载中
		endLabels.setReleaseLabel("放开后加载更多");// "松开加载"
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass() returns the concrete subclass, so each fragment type is traced under its own
        // name rather than as RefreshFragment.
        NBSTraceEngine.startTracing(this.getClass().getName());;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
