/*
 * Shows the values of one attribute in a grid and reports the picked value through
 * OnPropSelectListener. onCreate reads the attribute bean from the "bean" argument and copies its
 * values into propList before the adapter is built over that list in onCreateView. A tapped value
 * is reported as type 1 with its position, the attribute's tag, a combined "propId_valueId" string
 * and the value's display name. The back button is reported as type 0 with zero and empty strings.
 * The listener must be set before any tap.
 */
package com.draravex.o2o.mallty.filter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.mallty.adapter.MallShaiXuanProAdapter;
import com.draravex.o2o.modelvip.MallGoodsShaiXuanBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PropFilterFragment extends BaseFragment implements View.OnClickListener{
    public OnPropSelectListener listener;
    private LinearLayout container;
    private TextView backView;
    private GridView propGrid;
    private MallShaiXuanProAdapter adapter;
    /**
     * Value cells shown by the adapter; it is cleared before each fill, so running onCreate again
     * does not duplicate values.
     */
    List<MallGoodsShaiXuanBean.nature_prop>propList = new ArrayList<>();
    MallGoodsShaiXuanBean.nature_spec spec;
    String propKey;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The "bean" argument must hold a nature_spec, or the cast fails; a missing argument
        // bundle throws as well.
        spec = (MallGoodsShaiXuanBean.nature_spec) getArguments().getSerializable("bean");
        propKey = getArguments().getString("pro");
        propList.clear();
        propList.addAll(spec.getProp_value());
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_filter_color,null);
        initView(view);
        return view;
    }
    public void initView(View view){
        backView = (TextView)view.findViewById(R.id.tv_back);
        backView.setOnClickListener(this);
        propGrid = (GridView)view.findViewById(R.id.gv_pro);
        adapter = new MallShaiXuanProAdapter(context,propList);
        propGrid.setAdapter(adapter);
        propGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Log.i("TEST","-=-=>"+propList.get(position).getProp_value());
                String prop_id = propList.get(position).getProp_id();
                String prop_value_id = propList.get(position).getProp_value_id();
                String name = propList.get(position).getProp_value();
                // The id joins the two ids with an underscore, so prop_id "3" and value id "17"
                // give "3_17". spec.getTag() passes along the nature ("1") or spec ("2") mark that
                // bindData set, so the receiver knows which kind the value belongs to.
                listener.onPropSelected(1,position,spec.getTag(),prop_id+"_"+prop_value_id,name);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.tv_back:
                // Type 0 with empty strings means back with no choice; receivers should branch on
                // Type.
                listener.onPropSelected(0,0,"","","");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public interface OnPropSelectListener{
        void onPropSelected(int Type,int position,String tag,String Id,String name);
    }
    public void setListener(OnPropSelectListener onBackListener){
        this.listener = onBackListener;
    }
}
