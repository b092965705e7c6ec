/*
 * Hosts a bottom tab bar with five tabs, each backed by one fragment in the fragment_content
 * container. onCreate creates all five fragments up front but adds only the home fragment; each of
 * the others is added the first time its tab is clicked. A click first resets every tab to its
 * inactive look, then highlights the clicked tab and calls switchFragment. switchFragment hides
 * the current fragment and either adds or shows the target, so once a fragment is added it stays
 * alive with its state. onKeyDown turns the back key into a two-press exit timed by
 * lastBackPressTime.
 */
package com.draravex.o2o.activitylicheng;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.goods.CommuFragment;
import com.draravex.o2o.goods.GoodsFragment;
import com.draravex.o2o.goods.HomeFragment;
import com.draravex.o2o.goods.MineFragment;
import com.draravex.o2o.goods.OrderListFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

@NBSInstrumented
public class HomeActivity extends FragmentActivity implements View.OnClickListener {
    FragmentManager fragmentManager;
    private RelativeLayout homeTab,shopTab,communityTab,orderTab,mineTab;
    private ImageView homeIcon,goodsIcon,communityIcon,orderIcon,mineIcon;
    private TextView homeText,goodsText,communityText,orderText,mineText;
    private HomeFragment homeFragment;
    private GoodsFragment shopFragment;
    private CommuFragment communityFragment;
    private OrderListFragment orderFragment;
    private MineFragment mineFragment;
    /**
     * The fragment now shown. switchFragment compares the target against it and updates it, and
     * callers pass it as the fragment to hide.
     */
    private Fragment currentFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home_licheng);
        initViews();
        fragmentManager=getSupportFragmentManager();
        homeFragment=new HomeFragment();
        shopFragment=new GoodsFragment();
        communityFragment=new CommuFragment();
        orderFragment=new OrderListFragment();
        mineFragment=new MineFragment();
        // The home fragment is added here and recorded as currentFragment right after. Switching
        // relies on this to know which fragment to hide first.
        initFragment();
        currentFragment = homeFragment;
    }

    public void initViews() {
        homeTab=(RelativeLayout)findViewById(R.id.rl_home);
        shopTab=(RelativeLayout)findViewById(R.id.rl_shop);
        communityTab=(RelativeLayout)findViewById(R.id.rl_commu);
        orderTab=(RelativeLayout)findViewById(R.id.rl_order);
        mineTab=(RelativeLayout)findViewById(R.id.rl_mine);
        homeTab.setOnClickListener(this);
        shopTab.setOnClickListener(this);
        communityTab.setOnClickListener(this);
        orderTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        
        homeIcon=(ImageView)findViewById(R.id.iv_home);
        goodsIcon=(ImageView)findViewById(R.id.iv_goods);
        communityIcon=(ImageView)findViewById(R.id.iv_commu);
        orderIcon=(ImageView)findViewById(R.id.iv_order);
        mineIcon=(ImageView)findViewById(R.id.iv_mine);
        
        homeText=(TextView)findViewById(R.id.tv_home);
        goodsText=(TextView)findViewById(R.id.tv_goods);
        communityText=(TextView)findViewById(R.id.tv_commu);
        orderText=(TextView)findViewById(R.id.tv_order);
        mineText=(TextView)findViewById(R.id.tv_mine);
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        resetTabs();
        switch (v.getId()) {
            case R.id.rl_home:
                homeIcon.setBackgroundResource(R.drawable.homelicheng_shouye);
                homeText.setTextColor(getResources().getColor(R.color.blue_tootal));
                showHome();
                break;
            case R.id.rl_shop:
                goodsIcon.setBackgroundResource(R.drawable.homelicheng_goods);
                goodsText.setTextColor(getResources().getColor(R.color.blue_tootal));
                showShop();
                break;
            case R.id.rl_commu:
                communityIcon.setBackgroundResource(R.drawable.homelicheng_commu);
                communityText.setTextColor(getResources().getColor(R.color.blue_tootal));
                showCommunity();
                break;
            case R.id.rl_order:
                orderIcon.setBackgroundResource(R.drawable.homelicheng_order);
                orderText.setTextColor(getResources().getColor(R.color.blue_tootal));
                showOrder();
                break;
            case R.id.rl_mine:
                mineIcon.setBackgroundResource(R.drawable.homelicheng_mine);
                mineText.setTextColor(getResources().getColor(R.color.blue_tootal));
                showMine();
                break;
                
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    /**
     * Puts every tab back to its inactive icon (the drawable variants ending in 2) and black text.
     * onClick then restyles only the chosen tab.
     */
    public void resetTabs(){
        homeIcon.setBackgroundResource(R.drawable.homelicheng_shouye2);
        goodsIcon.setBackgroundResource(R.drawable.homelicheng_goods2);
        communityIcon.setBackgroundResource(R.drawable.homelicheng_commu2);
        orderIcon.setBackgroundResource(R.drawable.homelicheng_order2);
        mineIcon.setBackgroundResource(R.drawable.homelicheng_mine2);
        
        homeText.setTextColor(Color.parseColor("#000000"));
        goodsText.setTextColor(Color.parseColor("#000000"));
        communityText.setTextColor(Color.parseColor("#000000"));
        orderText.setTextColor(Color.parseColor("#000000"));
        mineText.setTextColor(Color.parseColor("#000000"));
    }
    public void initFragment(){
        // Adds only the home fragment. The other four are created but not attached until they are
        // first selected.
        fragmentManager.beginTransaction().add(R.id.fragment_content, homeFragment).commit();
    }
    public void showHome(){
        switchFragment(currentFragment, homeFragment);
    }
    public void showShop(){
        switchFragment(currentFragment, shopFragment);
    }
    public void showCommunity(){
        switchFragment(currentFragment, communityFragment);
    }
    public void showOrder(){
        switchFragment(currentFragment, orderFragment);
    }
    public void showMine(){
        switchFragment(currentFragment, mineFragment);
    }
    /**
     * Switches by comparing currentFragment, not from, with the target; from is only the fragment
     * to hide. Example: going from home to shop the first time hides home and adds shop, because
     * shop is not yet added. Returning to home then hides shop and shows the already added home.
     * Clicking the tab already shown changes nothing and only logs.
     */
    public void switchFragment(Fragment from,Fragment to){
        if(currentFragment != to){
            // The field is updated before the transaction, but from still holds the old fragment,
            // so the hide targets the right one.
            currentFragment = to;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Adding a fragment that is already added throws, so added fragments are only shown.
            // Hide and show keep their views and state instead of recreating them.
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
    // Pressing back twice within two seconds exits
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        boolean ret = false;

        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Example: a press at time t shows the toast and records t. A second press at t+1500
            // gives a gap of 1500, which is not above 2000, so the activity finishes. A second
            // press at t+2500 instead shows the toast again and restarts the window.
            if(System.currentTimeMillis()-lastBackPressTime > 2000)
            {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
                // Both back branches return true, consuming the key so the default back handling
                // does not also run.
                ret = true;
            }
            else
            {
                finish();
                ret = true;
            }

        }else
        {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("TEST", "Homeactivity-=--=->oDestroy");
    }
}
