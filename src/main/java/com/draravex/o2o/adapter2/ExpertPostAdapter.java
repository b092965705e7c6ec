/*
 * Binds a list of question beans to rows that show the title, the answer and view counts, either
 * the first answer's name and text or a no-answer message, and one tappable label per question
 * tag. The states string given at construction decides whether tapping a tag opens
 * ExpertPostActivity filtered to that tag; only the value "3" does.
 */
package com.draravex.o2o.adapter2;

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

public class ExpertPostAdapter extends BaseAdapter {
    Context context;
    List<ExpertQuesBean> questions;
    /**
     * Screen mode passed by the caller; only compared against "3" in the tag click handler.
     */
    String states;

    public ExpertPostAdapter(Context context, List<ExpertQuesBean> questions, String _states) {
        this.context = context;
        this.questions = questions;
        this.states = _states;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_expert_post,null);
        }

        TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
        TextView tv_ans_num = (TextView)view.findViewById(R.id.tv_ans_num);
        TextView tv_click_num = (TextView)view.findViewById(R.id.tv_click_num);
        LinearLayout ll_tag = (LinearLayout)view.findViewById(R.id.ll_tag);

        // Tag labels are added in code, so a recycled row must be emptied first, or the tags of
        // the question it showed before would stay in front of the new ones.
        ll_tag.removeAllViews();

        for(int p=0;p<questions.get(i).getAskTag().size();p++){
            TextView textView = new TextView(context);
            textView.setText("#"+questions.get(i).getAskTag().get(p).getTagName()+"#");
            textView.setBackgroundResource(R.drawable.biankuang_orange_middlel);
            textView.setTextColor(context.getResources().getColor(R.color.orange_total));
            // Padding and the right margin below are raw pixel values, so spacing between tags
            // varies with screen density.
            textView.setPadding(12,1,12,1);
            LinearLayout.LayoutParams lp_in = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_in.setMargins(0,0,15,0);
            ll_tag.addView(textView,lp_in);

            // Copied into a final local because the anonymous listener can only capture
            // effectively final values; each tag's listener thereby holds that tag's id.
            final String tagId = questions.get(i).getAskTag().get(p).getTagId();
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // With states "3" a tap opens the post list with states "2" and the tag id; in
                    // any other mode the tap does nothing beyond the trace calls.
                    if ("3".equals(states)) {
                        Intent intent = new Intent(context, ExpertPostActivity.class);
                        intent.putExtra("states", "2");
                        intent.putExtra("tagId", tagId);
                        context.startActivity(intent);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        tv_title.setText(questions.get(i).getAskTitle());
        tv_ans_num.setText(questions.get(i).getAnswerNums()+"个回答");
        tv_click_num.setText(questions.get(i).getClickNums()+"浏览");
        // answerNums is a string, so "0" is matched as text; any other value, such as "4", shows
        // getAnswerName and getAnswerContent joined by a colon.
        if(!(questions.get(i).getAnswerNums().equals("0"))) {
            tv_content.setText(questions.get(i).getAnswerName() + ":" + questions.get(i).getAnswerContent());
        }else{
            tv_content.setText("此问题暂无回答");
        }

        return view;
    }
}
