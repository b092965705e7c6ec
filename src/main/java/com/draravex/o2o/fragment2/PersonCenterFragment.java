/*
 * Shows the signed-in member's personal center: onCreateView inflates the layout and binds views
 * and clicks once, and the member summary is fetched again each time the fragment resumes or is
 * shown after being hidden. The personInfoRequest callback fills in the shop and member names,
 * four order-status badges, the new-message dot and the avatar, and chooses between the shop row
 * and the earn-money row. It also stores pShop and isOpen, which the earn-money click reads later.
 * Clicks either open native activities or open MallInterActivity with a web path under
 * ApiEndpoints.authToken in the "url_wai" extra. Logging out clears the stored user data,
 * preferences and cookies before opening the login screen.
 */
package com.draravex.o2o.fragment2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.PersonalSpaceActivity;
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
import com.draravex.o2o.personalcenter.PersonInfoActivity;
import com.draravex.o2o.personalcenter.StoreActivity;
import com.draravex.o2o.personalcenter.weidian.ApplyShopActivity;
import com.draravex.o2o.personalcenter.weidian.WeidianActivity;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.DialogUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 */
@NBSInstrumented
public class PersonCenterFragment extends BaseFragment implements View.OnClickListener {
    private ImageView headerImg, messageImg;//头像，消息按钮
    private TextView userNameTxt;
    /**
     * Only one of these two rows is visible at a time; onSuccess switches between them based on
     * isOpen.
     */
    private RelativeLayout shopLayout, moneyLayout;//微店

    private ImageView messageNumImg;//消息提醒数量如图表的几个

    private View rootView;
    /**
     * Set from outside through setRefreshListener and called only from onActivityResult after the
     * shop screen returns a result.
     */
    ShopRefreshListener refreshListener;
    //待付款
    private TextView payBadge, sendBadge, receiveBadge, commentBadge, afterSaleBadge;

    private TextView shopNameTxt;

    /**
     * Stays null until the first successful load, and the earn-money click does nothing while it
     * is null.
     */
    private PShopBean pShop;

    /**
     * Copied from the pshop part of the response; it decides which row is shown and is passed on
     * to ApplyShopActivity.
     */
    private String isOpen;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment manager adds the
        // returned view itself; initViews must run after this assignment because every lookup goes
        // through rootView.
        rootView = inflater.inflate(R.layout.fragment_person_center_vip,container,false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloading here refreshes badges and names after the user comes back from any screen
        // opened by the clicks below.
        loadPersonInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched by show and hide do not get onResume, so becoming visible triggers
        // the same reload.
        if(!hidden){
            loadPersonInfo();
        }
    }

    //获取用户的个人信息
    private void loadPersonInfo(){
        // The timestamp is in whole seconds, e.g. 12345678 ms divided by 1000 gives "12345"; it is
        // sent as a query value on the URL.
        String timestamp = Long.toString(new Date().getTime() / 1000);
        String url = ApiEndpoints.authToken + ApiEndpoints.personalIndexPath + "?timestamp="+timestamp;
        String token = PrefUtils.getToken(getActivity());
        Map<String, String> map = new HashMap<String, String>();
        // The shop id is read from the "Login" preferences under "shopId" and sent as the shop_id
        // form field.
        String shop_id = PrefUtils.getString(getActivity(), "Login", "shopId");
        map.put("shop_id", shop_id);
        // The response is handled asynchronously by personInfoRequest, which calls one of its
        // three callbacks.
        HttpClient2.getInstance().post(token, map, url, personInfoRequest);
    }

    /**
     * 获取用户个人信息
     */
    public ApiCallback personInfoRequest = new ApiCallback<PersonInfoBean>(context, PersonInfoBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object data, String code) {
            Log.i("TEST", "onSuccess");
            // The cast holds because the ApiCallback was built with PersonInfoBean.class.
            PersonInfoBean bean = (PersonInfoBean) data;
            String shopName = bean.getShop().getShop_name();
            shopNameTxt.setText(shopName);
            userNameTxt.setText(bean.getMember().getName());
            // Kept for the earn-money click, which checks its permission flag before opening the
            // application screen.
            pShop = bean.getPshop();
            //待付款
            int waitePay = bean.getTrade().getWAIT_BUYER_PAY().getNum();
            // Badge rule, shared by all four counts: zero or less hides the badge, 1 to 99 shows
            // the number, and 100 or more shows "99+"; e.g. 5 shows "5" and 150 shows "99+".
            if(waitePay > 0){
                payBadge.setVisibility(View.VISIBLE);
                // Prefixing "" turns the mixed Integer-or-String result into text; passing a bare
                // int to setText would be read as a resource id.
                payBadge.setText(""+(waitePay<100?waitePay:"99+"));
            }else{
                payBadge.setVisibility(View.GONE);
            }
            //待发货
            int waiteSend = bean.getTrade().getWAIT_SELLER_SEND_GOODS().getNum();
            if(waiteSend > 0){
                sendBadge.setVisibility(View.VISIBLE);
                sendBadge.setText(""+(waiteSend<100?waiteSend:"99+"));
            }else{
                sendBadge.setVisibility(View.GONE);
            }
            //待收货
            int waiteRecieve = bean.getTrade().getWAIT_BUYER_CONFIRM_GOODS().getNum();
            if(waiteRecieve > 0){
                receiveBadge.setVisibility(View.VISIBLE);
                receiveBadge.setText(""+ (waiteRecieve<100?waiteRecieve:"99+"));
            }else{
                receiveBadge.setVisibility(View.GONE);
            }
            //售后
            int afterSale = bean.getTrade().getAFTERSALES().getNum();
            if(afterSale > 0){
                afterSaleBadge.setVisibility(View.VISIBLE);
                afterSaleBadge.setText(""+(afterSale<100?afterSale:"99+"));
            }else{
                afterSaleBadge.setVisibility(View.GONE);
            }
            isOpen = bean.getPshop().getIs_open();
            Log.i("TEST","isOpen-=-=-=>"+isOpen);
            // A value of "2" shows the shop row and hides the earn-money row; any other value does
            // the opposite.
            if(isOpen.equals("2")){
                moneyLayout.setVisibility(View.GONE);
                shopLayout.setVisibility(View.VISIBLE);
            }else {
                moneyLayout.setVisibility(View.VISIBLE);
                shopLayout.setVisibility(View.GONE);
            }

            //是否有新消息
            if(bean.getNew_message() > 0){
                messageNumImg.setVisibility(View.VISIBLE);
            }else {
                messageNumImg.setVisibility(View.GONE);
            }
            // The avatar is cropped to a circle, and the default circular drawable is shown if
            // loading fails.
            Glide.with(getActivity()).load(bean.getMember().getPhoto())
                    .transform(new CircleTransform(getActivity()))
                    .error(R.drawable.moren_shequ_circle)
                    .into(headerImg);
        }

        @Override
        public void onError(String code, String error) {
            // On error the views keep whatever the last successful load put there.
            Log.i("TEST", "onFailed");
        }

        @Override
        public void onUnauthorized() {
            //刷新token
            final LoginManager refreshToken = new LoginManager(getActivity());
            refreshToken.setCallback(new SuccessListener() {
                @Override
                public void onSuccess() {
                    Log.i("TEST", "触发回调重新获取token-=-=->");
                    loadPersonInfo();
                }
            });

        }
    });
    /**
     * Only the badges, text views and the two switchable rows are kept as fields; the other rows
     * are local because they only need a click listener, and all of them use this fragment's
     * onClick.
     */
    private void initViews(){
        shopNameTxt = (TextView)rootView.findViewById(R.id.txt_shop);
        payBadge = (TextView)rootView.findViewById(R.id.waitePayNum);
        sendBadge = (TextView)rootView.findViewById(R.id.waiteSendNum);
        receiveBadge = (TextView)rootView.findViewById(R.id.waiteRevieveNum);
        commentBadge = (TextView)rootView.findViewById(R.id.waiteCommentNum);
        afterSaleBadge = (TextView)rootView.findViewById(R.id.afterSaleNum);

        shopNameTxt = (TextView)rootView.findViewById(R.id.txt_shop);
        userNameTxt = (TextView)rootView.findViewById(R.id.userNameTxt);
        messageNumImg = (ImageView)rootView.findViewById(R.id.img_message_nums);

        messageImg = (ImageView)rootView.findViewById(R.id.messageImg);
        headerImg = (ImageView)rootView.findViewById(R.id.headerImg);
        ImageView img_settings = (ImageView)rootView.findViewById(R.id.img_settings);
        RelativeLayout allOrdersLay = (RelativeLayout)rootView.findViewById(R.id.allOrdersLay);

        RelativeLayout waitePayLay = (RelativeLayout)rootView.findViewById(R.id.waitePayLay);
        RelativeLayout waiteSendLay = (RelativeLayout)rootView.findViewById(R.id.waiteSendLay);
        RelativeLayout waiteRecivedLay = (RelativeLayout)rootView.findViewById(R.id.waiteRecivedLay);
        RelativeLayout waiteEvaluateLay = (RelativeLayout)rootView.findViewById(R.id.waiteEvaluateLay);

        RelativeLayout afterSaleLayout = (RelativeLayout)rootView.findViewById(R.id.afterSaleLayout);

        RelativeLayout rlay_mine_collection = (RelativeLayout)rootView.findViewById(R.id.rlay_mine_collection);

        RelativeLayout rlay_personal_info = (RelativeLayout)rootView.findViewById(R.id.rlay_personal_info);
        RelativeLayout rlay_mine_card = (RelativeLayout)rootView.findViewById(R.id.rlay_mine_card);
        RelativeLayout rlay_mine_address = (RelativeLayout)rootView.findViewById(R.id.rlay_mine_address);
        RelativeLayout rlay_mine_space = (RelativeLayout)rootView.findViewById(R.id.rlay_mine_space);

        // Kept as fields because onSuccess toggles their visibility after every load.
        shopLayout = (RelativeLayout)rootView.findViewById(R.id.rlay_mine_shop);
        moneyLayout = (RelativeLayout)rootView.findViewById(R.id.rlay_mine_money);

        RelativeLayout rlay_mine_opinion = (RelativeLayout)rootView.findViewById(R.id.rlay_mine_opinion);
        RelativeLayout rlay_mine_tel = (RelativeLayout)rootView.findViewById(R.id.rlay_mine_tel);

        LinearLayout layout_quit = (LinearLayout)rootView.findViewById(R.id.layout_quit);

        rlay_personal_info.setOnClickListener(this);
        rlay_mine_collection.setOnClickListener(this);

        messageImg.setOnClickListener(this);
        headerImg.setOnClickListener(this);
        img_settings.setOnClickListener(this);
        allOrdersLay.setOnClickListener(this);

        waitePayLay.setOnClickListener(this);
        waiteSendLay.setOnClickListener(this);
        waiteRecivedLay.setOnClickListener(this);
        waiteEvaluateLay.setOnClickListener(this);
        afterSaleLayout.setOnClickListener(this);

        rlay_mine_card.setOnClickListener(this);
        rlay_mine_address.setOnClickListener(this);
        rlay_mine_space.setOnClickListener(this);

        rlay_mine_opinion.setOnClickListener(this);
        rlay_mine_tel.setOnClickListener(this);

        layout_quit.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every case ends with break rather than return, so the exit call at the end is always
        // reached after this enter call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent;
        // Clicks are dispatched by view id; ids that have no case do nothing.
        switch (view.getId()){
            //个人收藏
            case R.id.collectionGoodsTxt:
                startActivity(new Intent(context, StoreActivity.class));
                break;
            case R.id.messageImg://消息页
                startActivity(new Intent(getActivity(), MessagesActivity.class));
                // The dot is hidden right away, and the next load sets it again from new_message.
                messageNumImg.setVisibility(View.GONE);
                break;
            case R.id.waitePayLay://待支付
                Intent intentPay = new Intent(getActivity(),MallInterActivity.class);
                // The s query value selects the order list filter: 1, 2 and 3 for pending payment,
                // pending delivery and pending receipt.
                intentPay.putExtra("url_wai",ApiEndpoints.authToken+"wap/trade-list.html?s=1");
                startActivity(intentPay);
                break;
            case R.id.waiteSendLay://待配送
                Intent intentSend = new Intent(getActivity(),MallInterActivity.class);
                intentSend.putExtra("url_wai",ApiEndpoints.authToken+"wap/trade-list.html?s=2");
                startActivity(intentSend);
                break;
            case R.id.waiteRecivedLay://待收货
                Intent intentRecived = new Intent(getActivity(),MallInterActivity.class);
                intentRecived.putExtra("url_wai",ApiEndpoints.authToken+"wap/trade-list.html?s=3");
                startActivity(intentRecived);
                break;
            case R.id.afterSaleLayout://售后管理页
                Intent intentEvaluate = new Intent(getActivity(),MallInterActivity.class);
                intentEvaluate.putExtra("url_wai",ApiEndpoints.authToken+"wap/member-aftersales-list.html");
                startActivity(intentEvaluate);
                break;
            case R.id.img_settings://账号信息
                Intent intentSet = new Intent(getActivity(),MallInterActivity.class);
                intentSet.putExtra("url_wai",ApiEndpoints.authToken+"wap/member/info.html");
                startActivity(intentSet);
                break;
            case R.id.allOrdersLay://全部订单
                Intent intentAll = new Intent(getActivity(),MallInterActivity.class);
                // The full order list is filtered by shop_id instead of by status, using the same
                // stored shop id as the info request.
                intentAll.putExtra("url_wai",ApiEndpoints.authToken+"wap/trade-list.html?shop_id="+ PrefUtils.getString(context, "Login", "shopId"));
                startActivity(intentAll);
                break;
            case R.id.rlay_personal_info: // 个人信息
                intent = new Intent(getActivity(), PersonInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.rlay_mine_collection: // 我的收藏
                intent = new Intent(getActivity(), StoreActivity.class);
                startActivity(intent);
                break;
            case R.id.rlay_mine_card:// 我的卡券
                Intent intentCard = new Intent(getActivity(),MallInterActivity.class);
                intentCard.putExtra("url_wai",ApiEndpoints.authToken + "shopn/#/yx/coupon?devicetype=1");
                startActivity(intentCard);
                break;
            case R.id.rlay_mine_address: // 收货地址
                Intent intentAddress = new Intent(getActivity(),MallInterActivity.class);
                intentAddress.putExtra("url_wai",ApiEndpoints.authToken+"wap/member-address.html");
                startActivity(intentAddress);
                break;
            case R.id.rlay_mine_space: // 我的空间
                startActivity(new Intent(getActivity(), PersonalSpaceActivity.class));
                break;
            case R.id.rlay_mine_shop: // 我的微店
                intent = new Intent(getActivity(), WeidianActivity.class);
                // Request code 12 is the value onActivityResult checks before asking the listener
                // to refresh.
                startActivityForResult(intent,12);
                break;
            case R.id.rlay_mine_money: //我要赚钱
                // Before the first successful load there is no permission data, so the click is
                // ignored.
                if(pShop == null){ //信息未加载
                    break;
                }
                // A flag value of 1 shows a notice and does not navigate.
                if(pShop.getNo_permisson() ==1){ //无申请权限
                    ToastUtils2.showToast(context, "对不起，您暂无权限开通微店，请联系管理人员");
                    break;
                }
                intent = new Intent(getActivity(), ApplyShopActivity.class);
                // The current isOpen value is forwarded so the application screen knows the shop's
                // state.
                intent.putExtra("isOpen", isOpen);
                startActivity(intent);
                break;
            case R.id.rlay_mine_tel: // 拨号
                // The number is wrapped in a font tag so the dialog shows it in color; the same
                // number is dialed on confirm.
                final Spanned str = Html.fromHtml("您确定要拨打客服电话:<font color=\"#ff5e6a\">4000000000</font>");
                DialogUtils.showVoteDialog(getActivity(), "确定", str, new DialogUtils.ConfirmListener() {//确定按钮
                    @Override
                    public void onConfirm() {
                        // ACTION_CALL places the call directly without opening the dialer, so the
                        // dialog is the only confirmation step.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                        startActivity(intent);
                    }
                });
                break;
            case R.id.rlay_mine_opinion: // 意见反馈
                Intent intentOpinion = new Intent(getActivity(),SuggestActivity.class);
                startActivity(intentOpinion);
                break;
            case R.id.layout_quit: // 退出
                // Stored user info and preferences are cleared first, then all web cookies are
                // removed so that pages opened in MallInterActivity also lose the session.
                UserInfoStore.getInstance().clearUserInfo(getActivity());
                PrefUtils.clear(getActivity());
                // CookieSyncManager has to be created before CookieManager is used on older
                // platform versions.
                CookieSyncManager.createInstance(getActivity());
                CookieManager.getInstance().removeAllCookie();
                intent = new Intent(getActivity(), CodeLoginVipActivity.class)
                        .putExtra("tag", 1);
                startActivity(intent);
                // Finishing the host activity keeps back navigation from returning to the
                // logged-out screen.
                getActivity().finish();
                break;
            case R.id.feedBackTxt://意见反馈
                startActivity(new Intent(getActivity(),SuggestActivity.class));
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode,data);
        // A refresh needs both request code 12 and a result intent; coming back without data
        // leaves the shop untouched.
        if(requestCode == 12 && data != null){ //微店 进入微店成功则 刷新店铺
            Log.i("TEST","进入个人微店");
            refreshListener.onRefresh();
        }
    }

    /**
     * 设置监听者
     * @param onClickToPshopListen
     */
    public void setRefreshListener(ShopRefreshListener onClickToPshopListen) {
        refreshListener = onClickToPshopListen;
    }

    /**
     * Callback through which the host is told to refresh shop content after the user has entered
     * the personal shop.
     */
    public interface ShopRefreshListener {
        void onRefresh();
    }
}
