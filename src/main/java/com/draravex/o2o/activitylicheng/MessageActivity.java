/*
 * Shows messages under two tabs, backed by MessageFragment2 and MessageFragment, in the
 * fragment_content container. onCreate adds only the first fragment and records it as current; the
 * second is added the first time its tab is clicked. A tab click resets both tabs to black text
 * and hides their per-tab layouts. It then highlights the clicked tab, shows its layout, and swaps
 * fragments by hiding the current one and adding or showing the target.
 */
package com.draravex.o2o.activitylicheng;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.goods.MessageFragment;
import com.draravex.o2o.goods.MessageFragment2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

@NBSInstrumented
public class MessageActivity extends BasePostActivity implements View.OnClickListener{
    private RelativeLayout backLayout;
    private LinearLayout communityTab,shopTab;
    /**
     * Layouts toggled with the tabs. After a click, only the selected tab's layout is visible.
     */
    private LinearLayout communityContent,shopContent;
    private TextView communityText,shopText;
  
    /**
     * Compared with the target in switchFragment, so re-selecting the tab already shown does
     * nothing.
     */
    private Fragment currentFragment;
    private MessageFragment2 communityFragment;
    private MessageFragment shopFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagelicheng);
        initViews();
        communityFragment=new MessageFragment2();
        shopFragment=new MessageFragment();
        initFragment();
        currentFragment = communityFragment;
    }
    public void initViews(){
        backLayout=(RelativeLayout)findViewById(R.id.rl_back);
        communityTab=(LinearLayout)findViewById(R.id.ll_shequ);
        shopTab=(LinearLayout)findViewById(R.id.ll_shangcheng);
        
        communityContent=(LinearLayout)findViewById(R.id.ll_1);
        shopContent=(LinearLayout)findViewById(R.id.ll_2);
        
        communityText=(TextView)findViewById(R.id.tv_shequ);
        shopText=(TextView)findViewById(R.id.tv_shangcheng);
        
        backLayout.setOnClickListener(this);
        communityTab.setOnClickListener(this);
        shopTab.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Back closes the activity without touching the tab state.
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_shequ:
                resetTabs();
                communityText.setTextColor(getResources().getColor(R.color.blue_tootal));
                communityContent.setVisibility(View.VISIBLE);
                showCommunity();
                break;
            case R.id.ll_shangcheng:
                resetTabs();
                shopText.setTextColor(getResources().getColor(R.color.blue_tootal));
                shopContent.setVisibility(View.VISIBLE);
                showShop();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    /**
     * Hiding both layouts first leaves exactly one visible after onClick shows the selected tab's
     * layout.
     */
    public void resetTabs(){
        communityText.setTextColor(Color.parseColor("#000000"));
        shopText.setTextColor(Color.parseColor("#000000"));
        
        communityContent.setVisibility(View.GONE);
        shopContent.setVisibility(View.GONE);
    }
    public void initFragment(){
        // Only the first tab's fragment is attached here. The shop fragment stays unattached until
        // it is first shown.
        FragmentManager fm=this.getSupportFragmentManager();
        fm.beginTransaction().add(R.id.fragment_content, communityFragment).commit();
    }
    public void showCommunity(){
        switchFragment(currentFragment, communityFragment);
    }
    
    public void showShop(){
        switchFragment(currentFragment, shopFragment);
    }
    
    /**
     * Example: the first click on the shop tab hides the community fragment and adds the shop
     * fragment. Clicking back then hides the shop fragment and shows the already added community
     * fragment without recreating it. Clicking the tab already shown only logs.
     */
    public void switchFragment(Fragment from,Fragment to){
        if(currentFragment != to){
            currentFragment = to;
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if(!to.isAdded()){
                // 先判断是否被add过
                transaction.hide(from).add(R.id.fragment_content, to).commit();
                // 隐藏当前的fragment，add下一个到Activity中
            }else{
                transaction.hide(from).show(to).commit();
                // 隐藏当前的fragment，显示下一个
            }
        }else{
            Log.i("TEST","33333333");
        }
    }
}
