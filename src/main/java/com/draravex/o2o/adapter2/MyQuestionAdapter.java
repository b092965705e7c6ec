/*
 * Binds a list of question beans to rows laid out like the expert post list: title, answer and
 * view counts, first answer or a no-answer message, and a tappable label per question tag. Every
 * tag tap opens ExpertPostActivity with states "2" and that tag's id, with no mode check.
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

public class MyQuestionAdapter extends BaseAdapter {

    Context context;
    List<ExpertQuesBean> questions;

    public MyQuestionAdapter(Context context, List<ExpertQuesBean> questions) {
        this.context = context;
        this.questions = questions;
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
            view = LayoutInflater.from(context).inflate(R.layout.adapter_my_question,null);
        }

        TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
        TextView tv_ans_num = (TextView)view.findViewById(R.id.tv_ans_num);
        TextView tv_click_num = (TextView)view.findViewById(R.id.tv_click_num);
        LinearLayout ll_tag = (LinearLayout)view.findViewById(R.id.ll_tag);

        // Clears tag labels left by the question a recycled row showed before, since they are
        // added in code and would pile up otherwise.
        ll_tag.removeAllViews();

        for(int p=0;p<questions.get(i).getAskTag().size();p++){
            TextView textView = new TextView(context);
            textView.setText("#"+questions.get(i).getAskTag().get(p).getTagName()+"#");
            textView.setBackgroundResource(R.drawable.biankuang_orange_middlel);
            textView.setTextColor(context.getResources().getColor(R.color.orange_total));
            textView.setPadding(12,1,12,1);
            // The float overload sets the size in scaled pixels, so the tag text follows the
            // user's font setting, while padding and margin stay raw pixels.
            textView.setTextSize(12.0f);
            LinearLayout.LayoutParams lp_in = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_in.setMargins(0,0,15,0);
            ll_tag.addView(textView,lp_in);

            // Final local so the anonymous listener can capture it; each tag's listener carries
            // that tag's id.
            final String tagId = questions.get(i).getAskTag().get(p).getTagId();
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // Each tap launches the post list in states "2" filtered to the tapped tag,
                    // whatever screen this adapter is on.
                    Intent intent = new Intent(context, ExpertPostActivity.class);
                    intent.putExtra("states","2");
                    intent.putExtra("tagId",tagId);
                    context.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        tv_title.setText(questions.get(i).getAskTitle());
        tv_ans_num.setText(questions.get(i).getAnswerNums()+"个回答");
        tv_click_num.setText(questions.get(i).getClickNums()+"浏览");
        // Compares the answer count as text: only "0" shows the no-answer message, while a count
        // such as "2" shows getAnswerName and getAnswerContent joined by a colon.
        if(!(questions.get(i).getAnswerNums().equals("0"))) {
            tv_content.setText(questions.get(i).getAnswerName() + ":" + questions.get(i).getAnswerContent());
        }else{
            tv_content.setText("此问题暂无回答");
        }

        return view;
    }
}
