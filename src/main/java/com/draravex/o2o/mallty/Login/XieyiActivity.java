/*
 * Shows the agreement with a top-right agree button that appears only in sign-up mode. Agreeing
 * replaces this screen with ZhuceShopActivity for the same mobile.
 */
package com.draravex.o2o.mallty.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

/**
 * 用户协议. Extra "tag": "1" only shows the agreement; "2" (with "mobile") continues sign-up:
 * agreeing opens the service-shop choice for that phone.
 */
@NBSInstrumented
public class XieyiActivity extends BasePostActivity implements View.OnClickListener {

    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        // Read as a string extra, so only the string "2" shows the button. No extra, or an extra
        // of another type, leaves tag null and the button hidden.
        tag = getIntent().getStringExtra("tag");
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("用户协议");
        TextView agreeView = (TextView) findViewById(R.id.tv_right);
        agreeView.setText("同意");
        // The listener is still set below, but a hidden view gets no taps.
        agreeView.setVisibility("2".equals(tag) ? View.VISIBLE : View.GONE);
        agreeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                // Tag 1 makes ZhuceShopActivity open MainActivity once registered.
                Intent intent = new Intent(this, ZhuceShopActivity.class);
                intent.putExtra("mobile", getIntent().getStringExtra("mobile"));
                // tag goes on as the int 1, whatever tag this screen was opened with.
                intent.putExtra("tag", 1);
                startActivity(intent);
                // Finishing here keeps back from the shop choice from landing on the agreement
                // again.
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
