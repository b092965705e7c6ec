/*
 * Umeng share callback activity without a title bar; the window feature is requested before
 * super.onCreate sets up the window.
 */
package com.draravex.o2o;

import android.os.Bundle;
import android.view.Window;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

}
