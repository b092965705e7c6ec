/*
 * Only a custom message passes through, and only when the stored push state is "1". Every other
 * JPush action, and every message while the state is anything else, is dropped.
 */
package com.draravex.o2o.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draravex.o2o.utils.PrefUtils2;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's JPush receiver. A custom message tells the shop of an order event by its text ("1" a
 * paid order, "2" a self-pickup order, "3" a refund request); it goes on as the "shop-order-pay"
 * broadcast (extra "name") to the shop home and the order list, unless the merchant switched push
 * off (MineFragment's push switch).
 */
public class JPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && "1".equals(PrefUtils2.getJpushState(context))) {
			// setPackage keeps the broadcast inside this app, and the message text goes on
			// unchanged as "name".
			context.sendBroadcast(new Intent("shop-order-pay").setPackage(context.getPackageName())
					.putExtra("name", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE)));
		}
	}
}
