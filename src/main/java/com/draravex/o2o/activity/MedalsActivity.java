/*
 * Shows a medal wall: every medal in the catalogue, with the ones a user owns flagged and sorted
 * by the medals' own ordering. The owned medals come from the "medals" extra. When that extra is
 * absent, they are fetched by the "userId" extra instead. The full catalogue is always fetched.
 * Both requests are asynchronous and may finish in either order, so `allMedals` and `medals` are
 * shared between the callbacks. Whichever result lands second triggers the pass that flags and
 * sorts.
 */
package com.draravex.o2o.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.adapter.MedalAdapter;
import com.draravex.o2o.net.api.ListCallback;
import com.draravex.o2o.net.api.MedalApi;
import com.draravex.o2o.model.Medal;
import com.draravex.o2o.model.PersonalSpace;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.Collections;
import java.util.List;

public class MedalsActivity extends BasePostActivity {

	private TextView titleView;

	private ListView listView;
	private MedalAdapter adapter;
	private List<PersonalSpace.Medal> medals;
	private List<Medal> allMedals;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_medals);
		medals = (List<PersonalSpace.Medal>) getIntent().getSerializableExtra("medals");

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("勋章墙");
		listView = (ListView) findViewById(R.id.medals_listView);
		// The adapter starts with no items and only the owned set; rows appear once `showMedals`
		// hands it the catalogue.
		adapter = new MedalAdapter(null, this);
		adapter.setOwnedMedals(medals);
		listView.setAdapter(adapter);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		if (medals == null) {
			String userId = getIntent().getStringExtra("userId");
			// Only runs when no owned list was passed in, so a caller that supplies medals avoids
			// this request.
			parseQuery(userId);
		}
		loadAllMedals();
	}

	private void parseQuery(String userId) {
		MedalApi.getUserMedals(this, false, userId, new ListCallback<PersonalSpace.Medal>() {
			@Override
			public void onResult(List<PersonalSpace.Medal> list) {
				if (list != null) {
					medals = list;
					// If the catalogue already arrived, it was shown unflagged, so it is
					// reprocessed here with the owned set now known.
					adapter.setOwnedMedals(medals);
					if (allMedals != null) {
						showMedals(allMedals);
					}
				}
			}
		});
	}

	private void loadAllMedals() {
		MedalApi.getMedals(this, false, new ListCallback<Medal>() {
			@Override
			public void onResult(List<Medal> list) {
				showMedals(list);
			}
		});
	}

	/** Flags the owned medals (when the user's medals are in), sorts the full list and shows it. */
	private void showMedals(List<Medal> list) {
		// A null owned list means the user request has not returned yet; the list is still sorted
		// and shown, and gets flagged later.
		if (medals != null) {
			for (Medal medal : list) {
				for (PersonalSpace.Medal m : medals) {
					// A catalogue medal's number string is parsed and compared with each owned id.
					// Example: number "7" matches an owned medal with id 7, so its sort is set to
					// 1.
					if (Integer.valueOf(medal.getNo()) == m.getId()) {
						medal.setSort(1);
						break;
					}
				}
			}
		}
		Collections.sort(list);
		// Kept so a late owned-medal result can re-run this method on the same list.
		allMedals = list;
		adapter.setItems(list);
		adapter.notifyDataSetChanged();
	}
}
