/*
 * Lists promotion entries in a grid and goods categories in a list, both taken from a serialized
 * bean in the fragment arguments, and reports the user's choice to a registered listener as a type
 * code plus a tag. onCreate copies the bean's two lists into fields that initViews then hands to
 * the adapters, so the data is in place before the view is built. Seckill and group promotions
 * first open a web page and then report type 1 with an empty tag. Other promotions and every
 * category report type 2. The feedback link checks a stored login flag before opening its screen.
 */
package com.draravex.o2o.mallty.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.mallty.MallInterActivity;
import com.draravex.o2o.mallty.SuggestActivity;
import com.draravex.o2o.mallty.adapter.MallGoodsCategoryAdapter;
import com.draravex.o2o.mallty.adapter.PromotionAdapter;
import com.draravex.o2o.modelvip.MallGoodFenleiBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类Fragment（促销与商品分类）
 */
@NBSInstrumented
public class CategoryFragment extends BaseFragment implements View.OnClickListener {

    private ListView categoryList;
    private GridView promotionGrid;
    private MallGoodsCategoryAdapter categoryAdapter;
    private PromotionAdapter promotionAdapter;
    /**
     * Both lists start empty and are filled once in onCreate, then given to the adapters in
     * initViews; a missing bean leaves both views empty.
     */
    private List<MallGoodFenleiBean.MallPromotionBean> promotions = new ArrayList<>();
    private List<MallGoodFenleiBean.MallCategoryBean> categories = new ArrayList<>();
    private MallGoodFenleiBean fenleiBean;
    /**
     * Type 1 follows opening a promotion web page and carries an empty tag; type 2 carries a
     * promotion name or a category tag.
     */
    public interface OnCategoryListener{
        void onSelect(int type, String tag);
    }
    /**
     * Set through setListener; every selection path calls it directly, so it has to be set before
     * the user can tap an item.
     */
    OnCategoryListener listener;
    //意见反馈
    private TextView suggestView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "bean" argument gives null here, which skips the copy below.
        fenleiBean = (MallGoodFenleiBean) getArguments().getSerializable("bean");
        if (fenleiBean != null){
            promotions.addAll(fenleiBean.getIs_promotion());
            categories.addAll(fenleiBean.getCategory());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_list_fenlei, null);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        suggestView = (TextView) view.findViewById(R.id.tv_suggest);
        suggestView.setOnClickListener(this);
        categoryList = (ListView) view.findViewById(R.id.lv_feneli);
        categoryAdapter = new MallGoodsCategoryAdapter(context, categories);
        categoryList.setAdapter(categoryAdapter);
        promotionGrid = (GridView) view.findViewById(R.id.gv_fenlei);
        promotionAdapter = new PromotionAdapter(context, promotions);
        promotionGrid.setAdapter(promotionAdapter);
        promotionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                // The null check comes before equals, so a promotion with no tag falls through to
                // the final branch and is reported by its name.
                if (promotions.get(i).getPromotion_tag() != null && promotions.get(i).getPromotion_tag().equals("seckill")){
                    // The page address is the ApiEndpoints.authToken base followed by a hash
                    // route; MallInterActivity reads it from the "url_wai" extra.
                    String url = ApiEndpoints.authToken + "shopn/#/yx/miaosha?devicetype=1";
                    Intent intent = new Intent(context, MallInterActivity.class);
                    intent.putExtra("url_wai", url);
                    intent.putExtra("title", "秒杀");
                    startActivity(intent);
                    // The listener is told only after the web page has been started, so the host
                    // can react to a choice that is already shown.
                    listener.onSelect(1, "");
                }else if (promotions.get(i).getPromotion_tag() != null && promotions.get(i).getPromotion_tag().equals("group")){
                    String url = ApiEndpoints.authToken + "shopn/#/grouplist?devicetype=1";
                    Intent intent = new Intent(context, MallInterActivity.class);
                    intent.putExtra("url_wai", url);
                    intent.putExtra("title", "拼团购");
                    startActivity(intent);
                    listener.onSelect(1, "");
                }else {
                    // For any tag other than "seckill" or "group", the promotion name is passed on
                    // as the tag with type 2.
                    listener.onSelect(2, promotions.get(i).getPromotion_name());
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // Category taps skip the promotion branching and always report type 2 with the tag from
        // the adapter.
        categoryAdapter.setListener(new MallGoodsCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategorySelected(String tag) {
                listener.onSelect(2, tag);
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_suggest:   //意见反馈
                // Any stored value other than "1" counts as logged out and shows a dialog; only
                // its confirm button opens the code login screen.
                if(PrefUtils.getPref(context,"Login","IsOn").equals("1")){
                    Intent intentOpinion = new Intent(context, SuggestActivity.class);
                    startActivity(intentOpinion);
                }else{
                    new PopupTotalDialog(getActivity()).show(new PopupTotalDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(context, CodeLoginVipActivity.class));
                        }
                    });
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Replaces any earlier listener; a later call wins.
     */
    public void setListener(OnCategoryListener onbackListen){
        listener = onbackListen;
    }
}
