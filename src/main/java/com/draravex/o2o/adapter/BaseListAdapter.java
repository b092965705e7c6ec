/*
 * Abstract base for list adapters that hold a replaceable item list and a Context, answering
 * count, item and id lookups while subclasses build the rows. Its two helpers load the stored user
 * info through UserInfoStore using the saved Context, so subclasses call them while binding rows
 * to adjust each row for the signed-in user.
 */
package com.draravex.o2o.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.model.UserInfo;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    public List<T> items;

    public Context context;

    protected BaseListAdapter() {

    }

    public BaseListAdapter(List<T> list, Context context) {
        this.items = list;
        this.context = context;
    }

    public List<T> getItems() {

        return items;
    }

    public void setItems(List<T> tlist){
        this.items = tlist;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter can be created before setItems supplies data.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    abstract public View getView(int position, View convertView, ViewGroup parent);



    public boolean isBanToPost(){
        boolean ban=false;
        UserInfo userInfo = UserInfoStore.getInstance().loadUserInfo(context) ;
        if (userInfo !=null) {
            // Any value other than "0" means banned; with no stored user the method returns false.
            if (userInfo.getBan_to_post().equals("0")) {
                ban= false;
            }else {
                ban=true;
            }
        }
        return ban;
    }

    public long getCurrentUserId() {
        // -100 is returned when no user info is stored.
        long id = -100;
        UserInfo userInfo = UserInfoStore.getInstance().loadUserInfo(context);
        if (userInfo != null) {
            id = userInfo.getUserid();
        }
        return id;
    }


}
