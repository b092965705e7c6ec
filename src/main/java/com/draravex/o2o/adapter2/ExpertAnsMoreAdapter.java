/*
 * Binds an array of answer beans to list rows, one row per index, showing each answer's content,
 * time, like count, a label for the poster, a reply or follow-up action and a like icon. Tapping
 * the action opens ExpertAnsZiActivity with the answer's ids and a status code matching the
 * action. Tapping the like icon hands the answer id and row position to the ParamListener given
 * through setLikeListener, so that listener has to be set before a like icon is tapped. Rows are
 * reused, so each bind resets every view it touches.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.auth.ParamListener;
import com.draravex.o2o.expert.ExpertAnsZiActivity;
import com.draravex.o2o.modelvip.ExperPostdetailListItemChildBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

public class ExpertAnsMoreAdapter extends BaseAdapter {

    Context context;
    ExperPostdetailListItemChildBean[] answers;
    /**
     * Receives like taps; stays null until setLikeListener is called.
     */
    ParamListener likeListener;

    public ExpertAnsMoreAdapter(Context _context, ExperPostdetailListItemChildBean[] answers){
        this.context = _context;
        this.answers = answers;
    }

    @Override
    public int getCount() {
        return answers.length;
    }

    @Override
    public Object getItem(int position) {
        return answers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled row is passed in; a reused row keeps the visibility and
        // text of the answer it showed before, so the branches below set each view's state
        // explicitly.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_expert_ansmore,null);
        }

        TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
        TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
        TextView tv_zhuiques = (TextView)view.findViewById(R.id.tv_zhuiques);
        TextView tv_time = (TextView)view.findViewById(R.id.tv_time);
        TextView tv_click = (TextView)view.findViewById(R.id.tv_click);
        ImageView iv_zan = (ImageView)view.findViewById(R.id.iv_zan);

        tv_content.setText(answers[i].getContent());
        tv_time.setText(answers[i].getAnswerTimeShow());
        tv_click.setText(answers[i].getBeLikeNum()+"浏览");

        // Status "2" rows get the follow-up label with the view count and like icon hidden; every
        // other status shows the publisher's name and makes both views visible again, undoing a
        // GONE left on a recycled row.
        if(answers[i].getAnswerStatus().equals("2")) {
            tv_click.setVisibility(View.GONE);
            tv_name.setText("追问：");
            iv_zan.setVisibility(View.GONE);
        }else if(answers[i].getAnswerStatus().equals("3")){
            tv_click.setVisibility(View.VISIBLE);
            iv_zan.setVisibility(View.VISIBLE);
            tv_name.setText(answers[i].getAnswerPublisher().getName()+": ");
        }else{
            tv_click.setVisibility(View.VISIBLE);
            iv_zan.setVisibility(View.VISIBLE);
            tv_name.setText(answers[i].getAnswerPublisher().getName()+": ");
        }

        // isCanReply picks the action: "0" hides it, "1" shows a reply label and "2" a follow-up
        // label; the click handler below checks the same values.
        if(answers[i].getIsCanReply().equals("0")){
            tv_zhuiques.setVisibility(View.GONE);
        }else if(answers[i].getIsCanReply().equals("1")){
            tv_zhuiques.setVisibility(View.VISIBLE);
            tv_zhuiques.setText("回复");
        }else if(answers[i].getIsCanReply().equals("2")){
            tv_zhuiques.setVisibility(View.VISIBLE);
            tv_zhuiques.setText("追问");
        }

        // Only "0" gives the gray icon; any other value shows the orange one.
        if(answers[i].getIsBeLike().equals("0")){
            iv_zan.setBackgroundResource(R.drawable.zan_gray);
        }else{
            iv_zan.setBackgroundResource(R.drawable.zan_orange);
        }

        tv_zhuiques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Reads isCanReply again at click time, so it follows the bean's current value. A
                // reply sends answerStatus "3" and a follow-up "2", the codes getView uses to tell
                // follow-up rows from named answers; fatherPublicId carries the publisher id of
                // the answer being replied to.
                if(answers[i].getIsCanReply().equals("1")){//回复
                    Intent intent = new Intent(context, ExpertAnsZiActivity.class);
                    intent.putExtra("firstAnswerId",answers[i].getFirstAnswerId());
                    intent.putExtra("askId",answers[i].getAskId());
                    intent.putExtra("fatherPublicId",answers[i].getAnswerPublisherId());
                    intent.putExtra("answerStatus","3");
                    context.startActivity(intent);
                }else if(answers[i].getIsCanReply().equals("2")){//追问
                    Intent intent = new Intent(context, ExpertAnsZiActivity.class);
                    intent.putExtra("firstAnswerId",answers[i].getFirstAnswerId());
                    intent.putExtra("askId",answers[i].getAskId());
                    intent.putExtra("fatherPublicId",answers[i].getAnswerPublisherId());
                    intent.putExtra("answerStatus","2");
                    context.startActivity(intent);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Passes the answer id plus the row position, so the listener knows which array
                // entry the tap belongs to.
                likeListener.onParam(answers[i].getAnswerId(),i);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return view;
    }

    /**
     * The adapter holds one listener, and a later call replaces it.
     */
    public void setLikeListener(ParamListener onLikeListen){
        this.likeListener = onLikeListen;
    }
}
