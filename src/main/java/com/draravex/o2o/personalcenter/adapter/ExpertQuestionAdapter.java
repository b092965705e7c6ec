/*
 * Feeds a list view with question rows, each showing the title, the answer and view counts, an
 * answer preview and a strip of tappable tag labels. The adapter reads straight from the list
 * passed to the constructor, so the caller owns that list and must call notifyDataSetChanged after
 * changing it. When the list view supplies a recycled row, that row is reused. Every field is
 * refilled on each getView call, so nothing from an earlier question stays visible.
 */
package com.draravex.o2o.personalcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.expert.ExpertPostActivity;
import com.draravex.o2o.modelvip.ExpertQuesBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * 问答问题adapter
 */
public class ExpertQuestionAdapter extends BaseAdapter {
    Context context;
    List<ExpertQuesBean> questions;

    public ExpertQuestionAdapter(Context context, List<ExpertQuesBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int i) {
        return questions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A row is inflated only when no recycled view is supplied; otherwise the existing
            // view is refilled.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_my_question, null);
        }
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_ans_num = (TextView) view.findViewById(R.id.tv_ans_num);
        TextView tv_click_num = (TextView) view.findViewById(R.id.tv_click_num);
        LinearLayout ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
        // Clears the tags from the question this view showed before. Without this, a recycled row
        // would pile up tags from several questions.
        ll_tag.removeAllViews();
        for (int j = 0; j < questions.get(i).getAskTag().size(); j++) {
            TextView textView = new TextView(context);
            // A tag named "food" is shown as "#food#".
            textView.setText("#" + questions.get(i).getAskTag().get(j).getTagName() + "#");
            textView.setBackgroundResource(R.drawable.biankuang_orange_middlel);
            textView.setTextColor(context.getResources().getColor(R.color.orange_total));
            // setPadding and setMargins take pixels, not dp, so spacing shrinks on dense screens;
            // setTextSize(12) is in sp.
            textView.setPadding(12, 1, 12, 1);
            textView.setTextSize(12);
            LinearLayout.LayoutParams lp_in = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_in.setMargins(0, 0, 15, 0);
            ll_tag.addView(textView, lp_in);

            // Copied into a final local on each loop pass, so each label's listener opens its own
            // tag rather than the last one.
            final String tagId = questions.get(i).getAskTag().get(j).getTagId();

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    Intent intent_question = new Intent(context, ExpertPostActivity.class);
                    // Opens the post list filtered to the tapped tag, with "states" passed as the
                    // string "2" next to the tag id.
                    intent_question.putExtra("states", "2");
                    intent_question.putExtra("tagId", tagId);
                    context.startActivity(intent_question);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        tv_title.setText(questions.get(i).getAskTitle());
        tv_ans_num.setText(questions.get(i).getAnswerNums() + "个回答");
        tv_click_num.setText(questions.get(i).getClickNums() + "浏览");
        // A null answerer name means the question has no answer yet, so a fixed placeholder
        // replaces the "name:content" preview.
        if (questions.get(i).getAnswerName() != null) {
            tv_content.setText(questions.get(i).getAnswerName() + ":" + questions.get(i).getAnswerContent());
        } else {
            tv_content.setText("此问题暂无回答");
        }
        return view;
    }
}
