/*
 * Fills list rows with an expert's answers. Each row shows the answer time, the question after a
 * "问： " prefix and the answer after a "答： " prefix. The answer list is read by position on every
 * bind.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draravex.o2o.modelvip.ExpertThingAnsbean;
import com.tongmenghui.o2o.R;

import java.util.List;

public class ExpertAnswerAdapter2 extends BaseAdapter {


	Context context;
	List<ExpertThingAnsbean.ExpertThingAnsItembean> answerList;

	public ExpertAnswerAdapter2(Context context, List<ExpertThingAnsbean.ExpertThingAnsItembean> ans_list) {
		this.context = context;
		answerList = ans_list;
	}

	@Override
	public int getCount() {
		return answerList.size();
	}

	@Override
	public Object getItem(int position) {

		return answerList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row already has this layout, so only new rows are inflated. All three texts
		// below are rewritten on every bind, so nothing from the previous item remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_expert_thing, null);
		}

		TextView tv_time = (TextView)convertView.findViewById(R.id.tv_time);
		TextView tv_ask = (TextView)convertView.findViewById(R.id.tv_ask);
		TextView tv_ans = (TextView)convertView.findViewById(R.id.tv_ans);

		tv_time.setText(answerList.get(position).getAnswerTime());
		tv_ask.setText("问： "+answerList.get(position).getAskTitle());
		tv_ans.setText("答： "+answerList.get(position).getAnswerContent());




		return convertView;
	}

}
