/*
 * Shows the stored shop name, a set of rows that open other activities, a push on/off toggle kept
 * in preferences, and a logout button. Logout posts the access token together with the client id
 * and secret fields from RequestUtils to the destroy-token path, and the reply comes back to
 * handler as tag 17. Only the code "4000000" counts as success: it calls
 * PrefUtils2.clearLoginInfo, opens the login screen and finishes the host activity. Any other code
 * shows a network toast and leaves the session as it was.
 */
package com.draravex.o2o.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.activitylicheng.AboutActivity;
import com.draravex.o2o.activitylicheng.CardBangDingActivity;
import com.draravex.o2o.activitylicheng.LoginActivityLicheng;
import com.draravex.o2o.activitylicheng.TuiHuoAdressActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MineFragment extends BaseFragment implements View.OnClickListener {
	private TextView nameText;
	private LinearLayout cardLayout, exchangeLayout, shopRoomLayout, shopPostLayout, pushLayout,
			aboutLayout;
	private Button	logoutButton;

	/**
	 * pushToggle is both the click target and the on/off indicator; its background is set from the
	 * stored push state here and on every tap.
	 */
	private ImageView headerIcon,pushToggle;
	private String shopName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frament_mine, null);
		initViews(view);

		return view;
	}

	public void initViews(View view) {
		// Read once when the views are built, so a shop name changed later appears only after the
		// view is created again.
		shopName = PrefUtils2.getShopInfo(context, "shop_name");

		logoutButton = (Button) view.findViewById(R.id.btn_out);
		logoutButton.setOnClickListener(this);
		
		pushToggle = (ImageView) view.findViewById(R.id.iv_push);
		pushToggle.setOnClickListener(this);
		
		nameText = (TextView) view.findViewById(R.id.tv_name);
		nameText.setText(shopName);

		cardLayout = (LinearLayout) view.findViewById(R.id.ll_card);
		exchangeLayout = (LinearLayout) view.findViewById(R.id.ll_tuihuan);
		shopRoomLayout = (LinearLayout) view.findViewById(R.id.ll_shangjia_room);
		shopPostLayout = (LinearLayout) view.findViewById(R.id.ll_shangjia_tiezi);
		pushLayout = (LinearLayout) view.findViewById(R.id.ll_tuisong);
		aboutLayout = (LinearLayout) view.findViewById(R.id.ll_about);

		cardLayout.setOnClickListener(this);
		exchangeLayout.setOnClickListener(this);
		shopRoomLayout.setOnClickListener(this);
		shopPostLayout.setOnClickListener(this);
		pushLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		
		// "1" means push is on and "2" means off; nothing stored yet reads as "1".
		if("1".equals(PrefUtils2.getJpushState(context))){
			pushToggle.setBackgroundResource(R.drawable.mine_kai);
		}else{
			pushToggle.setBackgroundResource(R.drawable.mine_guan);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.ll_card:
			startActivity(new Intent(context, CardBangDingActivity.class));
			break;
		case R.id.ll_tuihuan:
			startActivity(new Intent(context, TuiHuoAdressActivity.class));
			break;
		case R.id.ll_shangjia_room:
			
			// Opens the signed-in user's own space by passing the stored user id as the "userId"
			// extra.
			startActivity(new Intent(context, PersonalSpaceActivity.class).putExtra("userId", UserInfoStore.getInstance().loadUserInfo(context).getUserid()));
			break;
		case R.id.iv_push:
			// Tapping flips the stored state: "1" becomes "2" and shows the off icon, while "2" or
			// any other value becomes "1" and shows the on icon.
			if("1".equals(PrefUtils2.getJpushState(context))){
				PrefUtils2.saveJpushState(context, "2");
				pushToggle.setBackgroundResource(R.drawable.mine_guan);
				
			}else{
				PrefUtils2.saveJpushState(context, "1");
				pushToggle.setBackgroundResource(R.drawable.mine_kai);
			}
			break;
		case R.id.ll_about:
			startActivity(new Intent(context, AboutActivity.class));
			break;
		case R.id.btn_out:
			logout();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	//加载逻辑---退出登录逻辑
	public void logout(){
		// Shown here and dismissed in handler after the reply, whether or not it parses.
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("client_id", RequestUtils.hashKeyPrimary);
			jsonObject.put("client_secret", RequestUtils.hashKeySecondary);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Tag 17 sends the reply to the single handler case below.
		RequestUtils.requestJsonWithLoginCheck(context, 1,
				UrlConfig.currentAppUrl+UrlConfig.PATH_DESTROY_TOKEN, jsonObject, requestQueue, handler, 17);
	}

	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String reulst = (String) msg.obj;

			switch (msg.what) {
			case 17:
				Log.i("TEST","退出登录-=-=->"+reulst);
				try {
					// The reply is parsed as JSON; a reply that fails to parse throws and is only
					// logged, so the user is neither logged out nor shown a toast.
					if (!NBSJSONObjectInstrumentation.init(reulst).optString("code").equals("4000000")) {
						ToastUtils2.show(context, "请检查网络连接");
						
					} else {
						// 退出登录，清空sp,跳转到登录页面
						PrefUtils2.clearLoginInfo(context);
						// Login data is cleared before moving on, and finishing the host activity
						// keeps the back button from returning to this signed-in screen.
						startActivity(new Intent(context, LoginActivityLicheng.class));
						getActivity().finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sits outside the try, so the dialog closes even when parsing fails.
				progressDialog.dismiss();
				break;
			}
		}
	};
}
