/*
 * Gives TextRowAdapter each ShopBean's shop_name as its row text for the sign-up shop list.
 */
package com.draravex.o2o.mallty.Login.adapter;

import android.content.Context;

import com.draravex.o2o.mallty.adapter.TextRowAdapter;
import com.draravex.o2o.modelvip.ShopinfoBean;

import java.util.List;

/**
 * Service shops offered during sign-up, one row per shop name.
 */
public class LoginShopAdapter extends TextRowAdapter<ShopinfoBean.ShopBean> {

    public LoginShopAdapter(Context context, List<ShopinfoBean.ShopBean> list) {
        // Passes the context and list straight on, in TextRowAdapter's own order.
        super(context, list);
    }

    @Override
    protected String text(ShopinfoBean.ShopBean item) {
        return item.getShop_name();
    }
}
