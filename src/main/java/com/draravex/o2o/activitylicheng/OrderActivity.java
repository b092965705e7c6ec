/*
 * Shows the order screen layout; it loads no data and handles no clicks itself.
 */
package com.draravex.o2o.activitylicheng;

import android.os.Bundle;

import com.draravex.o2o.activity.BasePostActivity;
import com.tongmenghui.o2o.R;

public class OrderActivity extends BasePostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlicheng);
    }

}
