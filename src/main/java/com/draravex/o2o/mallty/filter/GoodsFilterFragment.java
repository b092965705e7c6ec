/*
 * Main goods filter panel with rows for category, brand, attribute list, delivery options grid and
 * price range, plus reset and confirm buttons. The host pushes state in through bindData,
 * setCategoryTitle, setBrandTitle and updateSelectedName, and receives events through
 * OnFilterChangeListener. onSpecSelected carries a type code: 1 for the category row, 2 for an
 * attribute row, 3 after reset and 5 for the brand row. onFilterConfirm carries the chosen
 * delivery types and the price strings. Tag strings hold the state: "1" and "2" mark attributes as
 * nature or spec, and mark delivery options as unselected or selected.
 */
package com.draravex.o2o.mallty.filter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.mallty.adapter.MallShaiXuanAdapter;
import com.draravex.o2o.mallty.adapter.MallWuLiuAdapter;
import com.draravex.o2o.modelvip.MallGoodsShaiXuanBean;
import com.draravex.o2o.modelvip.MallWuLiuBean;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GoodsFilterFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout goodsLayout;
    private LinearLayout brandLayout;
    private TextView categoryTitle;
    private TextView brandTitle;
    private ListView attrList;
    private MallShaiXuanAdapter attrAdapter;
    private  TextView resetView;
    private TextView confirmView;
    private GridView wuliuGrid;
    private MallWuLiuAdapter wuliuAdapter;
    private EditText minPrice;
    private EditText maxPrice;
    public OnFilterChangeListener listener;
    /**
     * Attributes of the nature kind, tagged "1" in bindData.
     */
    private List<MallGoodsShaiXuanBean.nature_spec> natureList = new ArrayList<>();
    /**
     * Attributes of the spec kind, tagged "2" in bindData.
     */
    private List<MallGoodsShaiXuanBean.nature_spec> specList = new ArrayList<>();
    /**
     * Rows shown by attrAdapter: the natures followed by the specs, so its indexes are the ones
     * used by onSpecSelected and updateSelectedName.
     */
    private List<MallGoodsShaiXuanBean.nature_spec> selectedList = new ArrayList<>();
    /**
     * The five fixed delivery options built in initView, shared with wuliuAdapter; each tag tracks
     * whether that option is selected.
     */
    private List<MallWuLiuBean> wuliuList = new ArrayList<>();
    private MallGoodsShaiXuanBean bean;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_filter,null);
        initView(view);
        return view;
    }
    public void initView(View view){
        resetView = (TextView) view.findViewById(R.id.tv_reset);
        confirmView = (TextView)view.findViewById(R.id.tv_compete);
        resetView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        minPrice = (EditText)view.findViewById(R.id.edit_min_price);
        maxPrice = (EditText)view.findViewById(R.id.edit_max_price);
        brandLayout = (LinearLayout)view.findViewById(R.id.ll_brand);
        goodsLayout = (LinearLayout)view.findViewById(R.id.ll_goods);
        goodsLayout.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        brandTitle = (TextView)view.findViewById(R.id.tv_brand_title);
        categoryTitle = (TextView)view.findViewById(R.id.tv_fenlei_title);
        attrList = (ListView)view.findViewById(R.id.lv_shuxing);
        attrAdapter = new MallShaiXuanAdapter(context,selectedList);
        attrList.setAdapter(attrAdapter);
        attrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Log.i("TEST","getProp_name=-=->"+selectedList.get(position).getProp_name()+"=-=->"+selectedList.size());
                // The row position is passed as both position and Index, so the host can later
                // call updateSelectedName with that Index to show the chosen value.
                listener.onSpecSelected(2,position,position,selectedList.get(position),selectedList.get(position).getProp_name());
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // list_name and list_id are parallel, so index i pairs a label with its delivery type; two
        // pairs of options share the same delivery id.
        List<String> list_name = new ArrayList<>();
        list_name.add("门店配送");
        list_name.add("门店自提");
        list_name.add("快递配送");
        list_name.add("海外直邮");
        list_name.add("保税区发货");
        List<String>list_id = new ArrayList<>();
        list_id.add("custom");
        list_id.add("custom");
        list_id.add("remote,overseas");
        list_id.add("11");
        list_id.add("11");
        // The count 5 matches the size of both parallel lists.
        for (int i = 0;i <5;i++){
            MallWuLiuBean mallWuLiuBean = new MallWuLiuBean();
            mallWuLiuBean.setName(list_name.get(i));
            mallWuLiuBean.setDelivery_type(list_id.get(i));
            wuliuList.add(mallWuLiuBean);
        }
        wuliuGrid = (GridView)view.findViewById(R.id.gv_wuliu);
        wuliuAdapter = new MallWuLiuAdapter(context,wuliuList);
        wuliuGrid.setAdapter(wuliuAdapter);
        wuliuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // toggle the delivery option: "1" = not selected, "2" = selected
                if ("1".equals(wuliuList.get(position).getTag())){
                    wuliuList.get(position).setTag("2");
                }else {
                    wuliuList.get(position).setTag("1");
                }
                wuliuAdapter.notifyDataSetChanged();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }
    /**
     * Shows the brand row only when the bean has at least one brand, then rebuilds selectedList.
     * For example, 2 natures and 3 specs give rows 0–1 tagged "1" and rows 2–4 tagged "2".
     */
    public void bindData(MallGoodsShaiXuanBean bean){
        if (bean.getBrand_list() != null && bean.getBrand_list().size()>0){
            brandLayout.setVisibility(View.VISIBLE);
        }else {
            brandLayout.setVisibility(View.GONE);
        }
        selectedList.clear();
        natureList.clear();
        specList.clear();
        natureList.addAll(bean.getNature_list());
        specList.addAll(bean.getSpec_list());
        for (MallGoodsShaiXuanBean.nature_spec nature_spec : natureList){
            nature_spec.setTag("1");
        }
        for (MallGoodsShaiXuanBean.nature_spec nature_spec : specList){
            nature_spec.setTag("2");
        }
        selectedList.addAll(natureList);
        selectedList.addAll(specList);
        attrAdapter.notifyDataSetChanged();

    }
    /**
     * Index must be a valid selectedList position, such as the one sent with a type 2 event, or
     * get throws.
     */
    public void updateSelectedName(int Index,String name){
        selectedList.get(Index).setChooseName(name);
        attrAdapter.notifyDataSetChanged();
    }
    public interface OnFilterChangeListener{
        void onSpecSelected(int Type,int position,int Index,MallGoodsShaiXuanBean.nature_spec spec,String name);
        void onFilterConfirm(String delivery_type, String min_price, String max_price);
    }
    public void setListener(OnFilterChangeListener onBackListener){
        this.listener = onBackListener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.ll_goods:
                // Row clicks send only the type code, with zero positions and a null spec and
                // name.
                listener.onSpecSelected(1,0,0,null,null);
                break;
            case R.id.ll_brand:
                listener.onSpecSelected(5,0,0,null,null);
                break;
            case R.id.tv_reset:
                // Reset clears everything locally: hides the brand row, deselects all delivery
                // options, empties prices and attributes, and restores the placeholder titles in
                // semi-transparent black.
                brandLayout.setVisibility(View.GONE);
                for (int i = 0; i <wuliuList.size();i++){
                    wuliuList.get(i).setTag("1");
                }
                wuliuAdapter.notifyDataSetChanged();
                maxPrice.setText("");
                minPrice.setText("");
                categoryTitle.setText("请选择");
                brandTitle.setText("请选择");
                categoryTitle.setTextColor(Color.parseColor("#88000000"));
                brandTitle.setTextColor(Color.parseColor("#88000000"));
                // The attribute list stays empty until bindData is called again.
                selectedList.clear();
                attrAdapter.notifyDataSetChanged();
                // Type 3 is sent only after the local reset, so the host sees the cleared state.
                listener.onSpecSelected(3,0,0,null,null);
                break;
            case R.id.tv_compete:
                String min_price = minPrice.getText().toString().trim();
                String max_price = maxPrice.getText().toString().trim();
                // Blank fields stay 0, and the min/max comparison below runs only when both fields
                // are filled.
                int min = 0;
                int max = 0;
                // Non-numeric text or a value outside int range throws NumberFormatException and
                // shows the range error, and a negative value shows the sign error. Each early
                // return calls onClickEventExit so the trace enter and exit stay paired.
                try {
                if (!TextUtils.isEmpty(min_price)){
                    min = Integer.valueOf(min_price);
                    if (Integer.valueOf(min_price) <0){
                        ToastUtils2.show(context,"价格必须为正数");
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                }
                if (!TextUtils.isEmpty(max_price)){
                    max = Integer.valueOf(max_price);
                    if (Integer.valueOf(max_price) <0){
                        ToastUtils2.show(context,"价格必须为正数");
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                }
                } catch (NumberFormatException e) {
                    ToastUtils2.show(context,"价格区间输入有误");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // For example, min "50" and max "20" are rejected, while min "20" with a blank max
                // passes because max is not compared.
                if (!TextUtils.isEmpty(min_price) && !TextUtils.isEmpty(max_price)){
                    if (min > max){
                        ToastUtils2.show(context,"价格区间输入有误");
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                }
                // Joins the delivery ids of options tagged "2", each followed by a comma.
                // Selecting options 0 and 2 gives "custom,remote,overseas,", and selecting none
                // gives an empty string.
                String delivery_type = "";
                for (MallWuLiuBean bean : wuliuList){
                    if (bean.getTag().equals("2")){
                        delivery_type = delivery_type +bean.getDelivery_type() +",";
                    }
                }
                // The trimmed text is passed on, not the parsed ints, so a blank field arrives as
                // an empty string.
                listener.onFilterConfirm(delivery_type,min_price,max_price);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Only the brand row changes here; the other filters are left as they are.
     */
    public void setBrandTitle(String title){
        brandTitle.setText(title);
        brandTitle.setTextColor(context.getResources().getColor(R.color.red_tootal));
    }

    /**
     * A new category clears the choices that depended on the old one: the brand title, the
     * delivery options and the attribute rows. The brand row stays hidden until bindData shows it
     * again.
     */
    public void setCategoryTitle(String title) {
        categoryTitle.setText(title);
        categoryTitle.setTextColor(context.getResources().getColor(R.color.red_tootal));
        brandLayout.setVisibility(View.GONE);
        brandTitle.setText("请选择");
        brandTitle.setTextColor(Color.parseColor("#88000000"));
        for (int i = 0; i < wuliuList.size(); i++) {
            wuliuList.get(i).setTag("1");
        }
        wuliuAdapter.notifyDataSetChanged();
        selectedList.clear();
        attrAdapter.notifyDataSetChanged();
    }
}
