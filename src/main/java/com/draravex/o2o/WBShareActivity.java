package com.draravex.o2o;

import android.os.Bundle;
import android.view.Window;

import com.umeng.socialize.media.u;

public class WBShareActivity extends u {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

}
