/*
 * Shows the brands from a filter bean passed in the fragment arguments and reports the user's
 * choice back through OnBrandResultListener. onCreate copies the brand list before onCreateView
 * builds the list view and adapter over it, so the arguments must already hold a serializable bean
 * under the key "bean". A tapped brand is reported as type 2 with its id and name, and the back
 * button as type 1 with empty strings. setListener must be called before any tap, because both
 * handlers call the listener directly.
 */
package com.draravex.o2o.mallty.filter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.mallty.adapter.MallBrandGroupAdapter;
import com.draravex.o2o.modelvip.MallGoodsShaiXuanBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

public class BrandFilterFragment extends BaseFragment {
    TextView backView;
    ListView listView;
    MallBrandGroupAdapter adapter;
    public OnBrandResultListener listener;
    /**
     * The brand rows given to the adapter; it is cleared before each fill, so running onCreate
     * again does not duplicate brands.
     */
    List<MallGoodsShaiXuanBean.brandBean>brandList = new ArrayList<>();
    MallGoodsShaiXuanBean bean;
    public interface OnBrandResultListener{
        /**
         * Type is 1 for back and 2 for a brand pick in this fragment; id and name are empty
         * strings on back.
         */
        void onSelected(int Type,String id,String name);
    }
            @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if no arguments were set or "bean" holds another type, so the creator must put a
        // MallGoodsShaiXuanBean there first.
        bean = (MallGoodsShaiXuanBean) getArguments().getSerializable("bean");
        brandList.clear();
        brandList.addAll(bean.getBrand_list());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout parameters from the XML are
        // not applied by the inflater.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_filter_brand,null);
        initView(view);
        return view;
    }
    public void initView(View view){
        backView = (TextView)view.findViewById(R.id.tv_back);
        listView = (ListView)view.findViewById(R.id.lv_brand);

        adapter = new MallBrandGroupAdapter(context,brandList);
        listView.setAdapter(adapter);
        adapter.setListener(new MallBrandGroupAdapter.OnBrandSelectListener() {
            @Override
            public void onBrandSelected(String id, String name) {
                // Type 2 marks a real selection, so the receiver can tell it apart from back
                // without checking the id.
                listener.onSelected(2,id,name);
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Back is sent as type 1 with empty id and name; receivers should branch on Type
                // rather than on an empty id.
                listener.onSelected(1,"","");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
    public void setListener(OnBrandResultListener onBackListener){
        this.listener = onBackListener;
    }
}
