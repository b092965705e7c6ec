/*
 * Builds the personal-center screen: it inflates the layout, routes the tappable views to one
 * click handler, and reloads the profile from the server each time the fragment becomes visible.
 * loadPersonInfo posts the stored token and shop id. personInfoRequest fills the name, shop,
 * status label, order badges, shop entry and avatar from the reply, and keeps serverTel, isOpen
 * and pshopBean for onClick to read later. onClick opens native screens, or MallInterActivity with
 * a url_wai page built on ApiEndpoints.authToken; its logout branch wipes stored user data and
 * cookies before returning to login. Results from the shop screen are forwarded to a
 * host-registered PshopListener.
 */
package com.draravex.o2o.fragment2;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.mallty.MallInterActivity;
import com.draravex.o2o.mallty.SuggestActivity;
import com.draravex.o2o.modelvip.PShopBean;
import com.draravex.o2o.modelvip.PersonInfoBean;
import com.draravex.o2o.personalcenter.MessagesActivity;
import com.draravex.o2o.personalcenter.MyActivitysList;
import com.draravex.o2o.personalcenter.MyQustionActivity;
import com.draravex.o2o.personalcenter.MyTopicListActivity;
import com.draravex.o2o.personalcenter.PersonInfoActivity;
import com.draravex.o2o.personalcenter.StoreActivity;
import com.draravex.o2o.personalcenter.weidian.ApplyShopActivity;
import com.draravex.o2o.personalcenter.weidian.WeidianActivity;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.DialogUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own click listener, so the single onClick switch on view id handles every
 * view registered in initViews.
 */
@NBSInstrumented
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView; initViews finds every view through it, so it must be assigned before
     * initViews runs.
     */
    private View rootView;
    /**
     * messageNumImg is the unread badge: personInfoRequest shows it when new_message is positive,
     * and opening the message screen hides it.
     */
    private ImageView messageNumImg,headerImg;
    private TextView userNameTxt;
    /**
     * Order-count badges filled by personInfoRequest, each hidden at zero and capped at 99+.
     */
    private TextView stateTxt, waitePayNum, waiteSendNum, waiteReceiveNum, evaluateNum, afterSaleNum;
    /**
     * mineShopTxt and mineMoneyTxt are alternatives; personInfoRequest makes exactly one of them
     * visible, depending on isOpen.
     */
    private TextView shopTxt,mineShopTxt,mineMoneyTxt;
    /**
     * Shop open state from the last profile reply; "2" selects the shop entry, and the value is
     * passed on to ApplyShopActivity.
     */
    private String isOpen;
    private String versionName;
    private String packageName;
    private String appChannel;
    /**
     * Service phone from the last profile reply, shown in the call dialog; it is null until a
     * reply succeeds.
     */
    private String serverTel;

    /**
     * Shop data from the last profile reply; while it is still null, the earn-money tap does
     * nothing.
     */
    private com.draravex.o2o.modelvip.PShopBean pshopBean;
    /**
     * Supplied by the host through setPshopListener and called from onActivityResult after the
     * shop screen returns data.
     */
    PshopListener pshopListener;

    /**
     * Lets the host refresh shop-related content when WeidianActivity returns with a result.
     */
    public interface PshopListener{
         void onPshopRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews();
        return rootView;
    }



    /**
     * Reloads the profile on each resume, so returning from any screen launched by onClick shows
     * fresh counts and state.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadPersonInfo();
    }

    /**
     * A fragment shown again through hide/show does not get onResume, so becoming visible here
     * triggers the same reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadPersonInfo();
        }
    }


    /**
     * Posts the saved token and the shop id from the "Login" preferences to the personal index
     * endpoint; personInfoRequest handles the reply and calls this again after a token refresh.
     */
    private void loadPersonInfo(){
        // Seconds since the epoch, sent as a query parameter: a time of 1234567 ms becomes "1234".
        String timestamp = Long.toString(new Date().getTime() / 1000);
        String url = ApiEndpoints.authToken + ApiEndpoints.personalIndexPath + "?timestamp=" + timestamp;
        String token = PrefUtils.getToken(getActivity());
        Map<String, String> map = new HashMap();
        // The stored value is cast to String; a missing id goes into the map as null, which
        // HashMap accepts.
        String shop_id = (String) PrefUtils.getPref(getActivity(), "Login", "shopId");
        map.put("shop_id", shop_id);
        HttpClient2.getInstance().post(token, map, url, personInfoRequest);
    }

    /**
     * Reads the version name before the views because the version label below is filled from it.
     */
    private void initViews(){
        packageName = "com.draravex.o2o";
        try {

            // On NameNotFoundException the stack trace is printed and versionName stays null.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if ("haomeng_pro".equals("tongmenghui_pro") || "haomeng_test".equals("tongmenghui_pro")||"haomeng_pre".equals("tongmenghui_pro")
                ||"tongmenghui_pro".equals("tongmenghui_pro")||"tongmenghui_test".equals("tongmenghui_pro")||"qita_pro".equals("tongmenghui_pro")) {

        } else if ("bussin_alxy_pro".equals("tongmenghui_pro")) {

        }

        // messageImg needs no field because only its click is handled; its badge is kept
        // separately in messageNumImg.
        ImageView messageImg = (ImageView) rootView.findViewById(R.id.messageImg);
        messageNumImg = (ImageView) rootView.findViewById(R.id.img_message_nums);
        headerImg = (ImageView)rootView.findViewById(R.id.headerImg);
        userNameTxt = (TextView)rootView.findViewById(R.id.userNameTxt);
        stateTxt = (TextView) rootView.findViewById(R.id.txt_state);
        shopTxt = (TextView) rootView.findViewById(R.id.txt_shop);

        TextView txt_mine_collection = (TextView) rootView.findViewById(R.id.txt_mine_collection);
        TextView txt_mine_question = (TextView) rootView.findViewById(R.id.txt_mine_question);
        TextView txt_mine_topic = (TextView) rootView.findViewById(R.id.txt_mine_topic);
        TextView txt_mine_activity = (TextView) rootView.findViewById(R.id.txt_mine_activity);
        RelativeLayout waitePayLay = (RelativeLayout) rootView.findViewById(R.id.waitePayLay);
        RelativeLayout waiteSendLay = (RelativeLayout) rootView.findViewById(R.id.waiteSendLay);
        RelativeLayout waiteRecivedLay = (RelativeLayout) rootView.findViewById(R.id.waiteRecivedLay);
        RelativeLayout afterSaleLayout = (RelativeLayout) rootView.findViewById(R.id.afterSaleLayout);
        waitePayNum = (TextView) rootView.findViewById(R.id.waitePayNum);
        waiteSendNum = (TextView) rootView.findViewById(R.id.waiteSendNum);
        waiteReceiveNum = (TextView) rootView.findViewById(R.id.waiteRevieveNum);
        afterSaleNum = (TextView) rootView.findViewById(R.id.afterSaleNum);
        TextView txt_all_orders = (TextView) rootView.findViewById(R.id.txt_all_orders);
        TextView txt_mine_card = (TextView) rootView.findViewById(R.id.txt_mine_card);
        mineShopTxt = (TextView) rootView.findViewById(R.id.txt_mine_shop);
        mineMoneyTxt = (TextView) rootView.findViewById(R.id.txt_mine_money);
        TextView txt_mine_address = (TextView) rootView.findViewById(R.id.txt_mine_address);
        TextView txt_tel = (TextView) rootView.findViewById(R.id.txt_tel);
        TextView txt_advice = (TextView) rootView.findViewById(R.id.txt_advice);
        TextView txt_quit = (TextView) rootView.findViewById(R.id.txt_quit);
        TextView txt_version = (TextView) rootView.findViewById(R.id.txt_version);
        txt_version.setText("版本号：" + versionName);

        // Every registration points at this fragment, so a new tappable view needs both a line
        // here and a case in onClick.
        shopTxt.setOnClickListener(this);
        headerImg.setOnClickListener(this);
        userNameTxt.setOnClickListener(this);
        stateTxt.setOnClickListener(this);
        messageImg.setOnClickListener(this);
        txt_mine_collection.setOnClickListener(this);
        txt_mine_question.setOnClickListener(this);
        txt_mine_topic.setOnClickListener(this);
        txt_mine_activity.setOnClickListener(this);
        waitePayLay.setOnClickListener(this);
        waiteSendLay.setOnClickListener(this);
        waiteRecivedLay.setOnClickListener(this);
        afterSaleLayout.setOnClickListener(this);
        txt_all_orders.setOnClickListener(this);
        txt_mine_card.setOnClickListener(this);
        mineMoneyTxt.setOnClickListener(this);
        mineShopTxt.setOnClickListener(this);
        txt_mine_address.setOnClickListener(this);
        txt_tel.setOnClickListener(this);
        txt_advice.setOnClickListener(this);
        txt_quit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trace entry, paired with onClickEventExit at the end; any branch that returns early must
        // make the exit call itself, as the earn-money branch does.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.messageImg:
                startActivity(new Intent(getActivity(), MessagesActivity.class));
                // Hides the badge at once; the next profile reply shows it again if new_message is
                // still above zero.
                messageNumImg.setVisibility(View.GONE);
                break;
            case R.id.headerImg:
                startActivity(new Intent(getActivity(), PersonInfoActivity.class));
            break;
            case R.id.txt_shop:
                // 我的店铺
                Intent intentStore = new Intent(getActivity(), MallInterActivity.class);
                // Web-backed entries hand MallInterActivity a url_wai extra made of
                // ApiEndpoints.authToken plus a page path.
                intentStore.putExtra("url_wai",ApiEndpoints.authToken+
                        "shopn/#/member/store?devicetype=1");
                startActivity(intentStore);
                break;
            // Tapping the name or the status label opens the same profile screen as the avatar.
            case R.id.userNameTxt:
            case R.id.txt_state:
                startActivity(new Intent(getActivity(), PersonInfoActivity.class));
                break;
            case R.id.txt_mine_collection:
                // “我的街区”--》我的店铺
                Intent intentCollection = new Intent(getActivity(), StoreActivity.class);
                startActivity(intentCollection);
                break;
            case R.id.txt_mine_question:
                Intent intent1=new Intent(getActivity(),MyQustionActivity.class);
                startActivity(intent1);
                break;
            case R.id.txt_mine_topic:
                // “我的街区”--》我的话题
                Intent intentTopic = new Intent(getActivity(), MyTopicListActivity.class);
                startActivity(intentTopic);
                break;
            case R.id.txt_mine_activity:
                // “我的街区”--》我的活动
                startActivity(new Intent(getActivity(), MyActivitysList.class));
                break;
            // The pay, send and receive branches use s=1, 2 and 3 in the same order as the badges
            // personInfoRequest fills; the all-orders entry uses the page without s.
            case R.id.waitePayLay:
                // “我的店铺”-》待支付
                Intent intentPay = new Intent(getActivity(), MallInterActivity.class);
                intentPay.putExtra("url_wai", ApiEndpoints.authToken+"wap/trade-list.html?s=1");
                startActivity(intentPay);
                break;
            case R.id.waiteSendLay:
                // “我的店铺”-》待发货
                Intent intentSend = new Intent(getActivity(), MallInterActivity.class);
                intentSend.putExtra("url_wai",ApiEndpoints.authToken+"wap/trade-list.html?s=2");
                startActivity(intentSend);
                break;
            case R.id.waiteRecivedLay:
                // “我的店铺”-》待收货
                Intent intentRecived = new Intent(getActivity(), MallInterActivity.class);
                intentRecived.putExtra("url_wai",ApiEndpoints.authToken+"wap/trade-list.html?s=3");
                startActivity(intentRecived);
                break;
            case R.id.afterSaleLayout:
                // “我的店铺”-》售后
                Intent intentEvaluate = new Intent(getActivity(), MallInterActivity.class);
                intentEvaluate.putExtra("url_wai",ApiEndpoints.authToken+"wap/member-aftersales-list.html");
                startActivity(intentEvaluate);
                break;
            case R.id.txt_all_orders:
                // 全部订单
                Intent intentAll = new Intent(getActivity(), MallInterActivity.class);
                intentAll.putExtra("url_wai",ApiEndpoints.authToken+"wap/trade-list.html");
                startActivity(intentAll);
                break;
            case R.id.txt_mine_card:
                // 个人中心_我的优惠券
                Intent intentCard = new Intent(getActivity(), MallInterActivity.class);
                intentCard.putExtra("url_wai",ApiEndpoints.authToken+"shopn/#/yx/coupon?devicetype=1");
                startActivity(intentCard);
                break;
            case R.id.txt_mine_shop:
                // 个人中心_开通微店
                Intent intentShop = new Intent(getActivity(), WeidianActivity.class);
                // Request code 12 is matched in onActivityResult, which then notifies
                // pshopListener.
                startActivityForResult(intentShop,12);
                break;
            case R.id.txt_mine_money:
                //赚钱

                if(pshopBean==null){
                    break;
                }
                // A value of 1 blocks the shop application with a toast instead of opening
                // ApplyShopActivity.
                if(pshopBean.getNo_permisson()==1){
                    ToastUtils2.show(context,"对不起，您暂无权限开通微店，请联系管理人员");
                    // The return skips the exit call after the switch, so the exit is made here to
                    // keep the trace pair balanced.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // isOpen comes from the latest profile reply and is passed along so the
                // application screen receives the current open state.
                Intent intentMoney = new Intent(getActivity(), ApplyShopActivity.class);
                intentMoney.putExtra("isOpen",isOpen);
                startActivity(intentMoney);
                break;
            case R.id.txt_mine_address:
                // 个人中心_收货地址
                Intent intentAddress = new Intent(getActivity(), MallInterActivity.class);
                intentAddress.putExtra("url_wai", ApiEndpoints.authToken+"wap/member-address.html");
                startActivity(intentAddress);
                break;
            case R.id.txt_tel:
                // 个人中心_联系我们
                Spanned str = Html.fromHtml("您确定要拨打客服电话:" +
                        "<font color=\"#ff5e6a\">"+serverTel+"</font>");
                // The call intent is started only from onConfirm, after the user accepts the
                // dialog showing serverTel.
                DialogUtils.showVoteDialog(getActivity(), "确定", str,
                        new DialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                                startActivity(intent);
                            }
                        });
                break;
            case R.id.txt_advice:
                // 个人中心_意见反馈
                Intent intentOpinion = new Intent(getActivity(), SuggestActivity.class);
                startActivity(intentOpinion);
                break;
            case R.id.txt_quit:
                // 退出登录
                UserInfoStore.getInstance().clearUserInfo(getActivity());
                // Logout clears the user store, then the preferences, then WebView cookies, before
                // opening the login screen.
                PrefUtils.clearPrefs(getActivity());
                //清除cookie
                CookieSyncManager.createInstance(getActivity());
                // CookieSyncManager is created first because older platform versions need it
                // before CookieManager is used; removeAllCookie drops cookies for every site,
                // including those of pages opened in MallInterActivity.
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                // The login screen receives tag 1; finishing the host activity keeps the back
                // button from returning to this logged-out screen.
                startActivity(new Intent(getActivity(), CodeLoginVipActivity.class).putExtra("tag",1));
                getActivity().finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 with a returned Intent triggers the refresh; the result code is not
        // checked.
        if(requestCode==12&&data!=null){
            Log.i("TEST","进入个人微店");
            pshopListener.onPshopRefresh();
        }
    }

    /**
     * The host registers here the listener that onActivityResult notifies.
     */
    public void setPshopListener(PshopListener onClickToPshopListen) {
        this.pshopListener = onClickToPshopListen;
    }

    /**
     * Wraps the ResultCallback with PersonInfoBean.class as the reply type; onSuccess receives an
     * Object that is cast back to PersonInfoBean.
     */
    public ApiCallback personInfoRequest = new ApiCallback<PersonInfoBean>
            (context, PersonInfoBean.class, new com.draravex.o2o.request.ResultCallback() {
        @Override
        public void onSuccess(Object obj, String s) {
            Log.i("TEST", "onSuccess");
            PersonInfoBean bean = (PersonInfoBean) obj;
            // The reply is expected to contain shop, member, trade and pshop objects, because each
            // one is dereferenced directly below.
            String shopName = bean.getShop().getShop_name();
            serverTel = bean.getServer_tel();
            shopTxt.setText(shopName);
            userNameTxt.setText(bean.getMember().getName());
            pshopBean = bean.getPshop();


            // null and "-1" show the prompt to complete the profile, and "0", "1" and "2" show the
            // three stage labels; any other value leaves the previous text in place.
            if(bean.getMember().getHas_child()==null){
                stateTxt.setText("完善我的信息");
            } else if(bean.getMember().getHas_child().equals("0")){
                // 备孕中
                stateTxt.setText("备孕中");
            }else if(bean.getMember().getHas_child().equals("1")){
                // 怀孕中
                stateTxt.setText("怀孕中");
            }else if(bean.getMember().getHas_child().equals("2")){
                // 有宝宝
                stateTxt.setText("有宝宝");
            }else if(bean.getMember().getHas_child().equals("-1")){
                // 未填写，默认显示“完善我的信息”
                stateTxt.setText("完善我的信息");
            }

            //待支付的消息数
            int waitePay = bean.getTrade().getWAIT_BUYER_PAY().getNum();
            // The same show-or-hide step and 99+ cap repeat below for the send, receive and
            // after-sale counts.
            if (waitePay > 0) {
                waitePayNum.setVisibility(View.VISIBLE);
                // Counts below 100 show as the number and larger ones as "99+", so 42 shows "42"
                // and 150 shows "99+"; the empty-string prefix turns either branch into text.
                waitePayNum.setText(""+(waitePay<100?waitePay:"99+"));
            } else {
                waitePayNum.setVisibility(View.GONE);
            }
            //待发货的消息数
            int waiteSend = bean.getTrade().getWAIT_SELLER_SEND_GOODS().getNum();
            if (waiteSend > 0) {
                waiteSendNum.setVisibility(View.VISIBLE);
                waiteSendNum.setText(""+(waiteSend<100?waiteSend:"99+"));
            } else {
                waiteSendNum.setVisibility(View.GONE);
            }
            int waiteRecieve = bean.getTrade().getWAIT_BUYER_CONFIRM_GOODS().getNum();
            if (waiteRecieve > 0) {
                waiteReceiveNum.setVisibility(View.VISIBLE);
                waiteReceiveNum.setText(""+(waiteRecieve<100?waiteRecieve:"99+"));
            } else {
                waiteReceiveNum.setVisibility(View.GONE);
            }
            //售后的消息数
            int afterSale = bean.getTrade().getAFTERSALES().getNum();
            if (afterSale > 0) {
                afterSaleNum.setVisibility(View.VISIBLE);
                afterSaleNum.setText(""+(afterSale<100?afterSale:"99+"));
            } else {
                afterSaleNum.setVisibility(View.GONE);
            }

            // isOpen is also stored for the earn-money tap; "2" shows the shop entry and any other
            // value shows the earn-money entry.
            isOpen = bean.getPshop().getIs_open();
            Log.i("TEST", "isOpen-=-=-=>" + isOpen);
            if(isOpen.equals("2")){
                mineMoneyTxt.setVisibility(View.GONE);
                mineShopTxt.setVisibility(View.VISIBLE);
            }else{
                mineMoneyTxt.setVisibility(View.VISIBLE);
                mineShopTxt.setVisibility(View.GONE);
            }
            // new_message drives the unread badge, which the message tap in onClick hides again.
            if(bean.getNew_message()>0){
                messageNumImg.setVisibility(View.VISIBLE);
            }else{
                messageNumImg.setVisibility(View.GONE);
            }
            // Loads the avatar through Glide cropped to a circle; a failed load shows the default
            // circle drawable.
            Glide.with(getActivity())
                    .load(bean.getMember().getPhoto())
                    .transform(new BitmapTransformation[]{new CircleTransform(getActivity())})
                    .error(R.drawable.moren_shequ_circle)
                    .into(headerImg);

        }

        // Only logs the failure, so the views keep whatever the previous reply set.
        @Override
        public void onError(String s, String s2) {
            Log.i("TEST","onFailed");
        }

        @Override
        public void onUnauthorized() {
            // The listener repeats loadPersonInfo once the LoginManager reports success, so the
            // profile request is retried after the token is renewed.
            LoginManager refreshToken = new LoginManager(getActivity());
            refreshToken.setCallback(new SuccessListener() {
                @Override
                public void onSuccess() {
                    Log.i("TEST", "触发回调重新获取token-=-=->");
                    loadPersonInfo();
                }
            });
        }
    });
}
