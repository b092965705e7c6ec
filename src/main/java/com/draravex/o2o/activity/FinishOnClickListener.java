/*
 * Closes the WebViewActivity it was built with when the view it listens to is tapped, and wraps
 * the finish call in the NBS click-trace enter and exit calls.
 */
package com.draravex.o2o.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 结束
 */
@NBSInstrumented
class FinishOnClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    FinishOnClickListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();

    }


}
