/*
 * Activity that only extends BasePostActivity and adds no behavior; onCreate just defers to the
 * parent.
 */
package com.draravex.o2o.community;

import android.os.Bundle;

import com.draravex.o2o.activity.BasePostActivity;

public class CommunityBaseActivity extends BasePostActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
