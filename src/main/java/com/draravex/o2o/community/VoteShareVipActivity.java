/*
 * Shows the share page for a vote. onCreate reads the title, ids, share link and text, photo and
 * user name from the launching Intent, then fills in the header and records a view event. The
 * header shows the title, the bracketed name and the photo cropped to a circle. Tapping the share
 * text hands the title, link, photo and post id to the inherited shareWithPost, and the back area
 * finishes the screen with RESULT_OK.
 */
package com.draravex.o2o.community;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.utils.CircleTransform;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;
import com.umeng.socialize.ShareAction;

@NBSInstrumented
public class VoteShareVipActivity extends BasePostActivity implements View.OnClickListener {

	private String title;
	private long detId;
	private String shareUrl;
	private String shareContent;
	private String photoUrl;
	private String userName;
	private long postId8;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_share);
		title = getIntent().getStringExtra("title");
		// The field is passed as its own default, so a missing "postId" extra leaves it at 0.
		postId8 = getIntent().getLongExtra("postId", postId8);
		detId = getIntent().getLongExtra("detId", detId);
		shareUrl = getIntent().getStringExtra("shareUrl");
		shareContent = getIntent().getStringExtra("shareContent");
		photoUrl= getIntent().getStringExtra("photo");
		userName= getIntent().getStringExtra("name");
		initViews();
		initShareListeners();
		// The post id is sent as a string, which is "0" when the extra was missing.
		recordActivity("50018", postId8 + "");
	}


	private void initViews() {
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		ImageView voteHeaderImg = (ImageView) findViewById(R.id.iv_vote_share_hader);
		TextView voteTitleTxt = (TextView) findViewById(R.id.tv_vote_title);
		TextView votePersonTxt = (TextView) findViewById(R.id.tv_vote_person);
		TextView voteShareTxt = (TextView) findViewById(R.id.tv_vote_share);

		voteTitleTxt.setText(title);
		// A missing "name" extra shows as 【null】, because string concatenation turns null into
		// "null".
		votePersonTxt.setText("【"+userName+"】");
		// CircleTransform crops the photo to a circle. If the load fails, moren_shequ is shown
		// instead.
		Glide.with(this).load(photoUrl).transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())}).error(R.drawable.moren_shequ).into(voteHeaderImg);

		rl_back.setOnClickListener(this);
		voteShareTxt.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// The enter and exit tracing calls must bracket the whole switch, so every case ends in
		// break rather than return.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.rl_back:
				// Only this back area sets RESULT_OK. Finishing any other way keeps the Activity
				// default, RESULT_CANCELED.
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.tv_vote_share:
					ShareAction shareAction = new ShareAction(VoteShareVipActivity.this);
					Log.i("TEST", "title=" + title);
					Log.i("TEST", "detId=" + detId);
					Log.i("TEST", "postId=" + postId8);
					Log.i("TEST", "shareUrl=" + shareUrl);
					Log.i("TEST", "shareContent=" + shareContent);
					Log.i("TEST", "photo=" + photoUrl);
					Log.i("TEST", "name=" + userName);
					Log.i("TEST", "shareAction=" + shareAction);
					// detId and shareContent are only logged. The share receives the title, the
					// fixed label "投票", the link, the photo, the post id as text and 2.
					shareWithPost(shareAction, title, "投票", shareUrl, photoUrl, String.valueOf(postId8), 2);

				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
