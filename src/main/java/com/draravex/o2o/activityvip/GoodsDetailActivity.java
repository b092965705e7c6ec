/*
 * Shows one product's details, its latest comment and a bottom sheet for choosing specs and a
 * quantity. onCreate reads the item id from the launching intent and sends two requests:
 * parseQuery (reply code 17) and loadComments (reply code 18). Both replies come back to
 * handler23, which fills the views and stores the item, specList and skuList. The add-to-cart and
 * buy buttons open showAddToCartDialog, which builds one chip row per spec group and records each
 * group's list in specChildren. Its commit button checks every group in specChildren, then posts
 * an add-cart request answered with code 19.
 */
package com.draravex.o2o.activityvip;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.modelvip.CommentVipTotalBean;
import com.draravex.o2o.modelvip.GoodsDetailItemBean;
import com.draravex.o2o.modelvip.GoodsDetailItemSkuBean;
import com.draravex.o2o.modelvip.GoodsDetailItemTypeBean;
import com.draravex.o2o.modelvip.GoodsDetailItemZiBean;
import com.draravex.o2o.modelvip.GoodsDetailTotalBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.widget.SpaceItemDecoration;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 商品详情
 */
@NBSInstrumented
public class GoodsDetailActivity extends BasePostActivity implements View.OnClickListener {
    private RelativeLayout rlBack, rlCart, rlShare;
    private TextView tvLookAll, tvAddCart, tvBuy;
    private String itemId;
    private ImageView ivPic, ivType, ivCommentPic;
    private TextView tvTitle, tvNowPrice, tvOldPrice, tvSales;
    private LinearLayout llSpecs, llExtra;
    private TextView tvCommentCount, tvCommentPhone, tvCommentContent;
    /**
     * Null until a detail reply with code "0000" arrives; showAddToCartDialog returns early while
     * it is null, so the buttons do nothing before the detail loads.
     */
    private GoodsDetailItemBean item;
    private List<GoodsDetailItemZiBean> specList = new ArrayList<>();//GoodsDetailItemZiBean 类型信息 实体
    private List<GoodsDetailItemSkuBean> skuList = new ArrayList<>();//商品规格table 实体

    /**
     * Maps a spec-group index to the same list object handed to that group's SpecAdapter, so chip
     * selections are visible to the commit check; filled each time the dialog is built,
     * overwriting keys by index.
     */
    private Map<Integer, List<GoodsDetailItemTypeBean>> specChildren = new HashMap<>();

    /**
     * Receives every server reply: msg.obj carries the raw response string and msg.what names the
     * request it answers. Created without an explicit Looper, it binds to the thread that
     * constructs the activity, which is the main thread, so it may touch views directly.
     */
    Handler handler23 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 17:
                    Log.i("TEST", "商品详情返回-=-=->" + result);
                    GoodsDetailTotalBean goodsDetailTotalBean = GsonUtils.fromJson(result, GoodsDetailTotalBean.class);
                    // Any code other than "0000" only toasts the server message and leaves the
                    // views as they were; the progress dialog is still dismissed below.
                    if (!goodsDetailTotalBean.getCode().equals("0000")) {
                        ToastUtils2.show(GoodsDetailActivity.this, goodsDetailTotalBean.getMsg());
                    } else {
                        // The lists are cleared before refilling, so a repeated reply replaces the
                        // specs and SKUs instead of appending to them.
                        item = goodsDetailTotalBean.getData().getItem();
                        specList.clear();
                        specList.addAll(item.getSpec_desc());
                        skuList.clear();
                        skuList.addAll(item.getSku());

                        Glide.with(GoodsDetailActivity.this).load(item.getImage_default_id()).error(R.drawable.moren_fang).into(ivPic);
                        tvTitle.setText(item.getTitle());
                        tvNowPrice.setText(item.getPrice());
                        tvOldPrice.setText(item.getMkt_price());

                        // Three item_type values each pick a badge drawable; any other value hides
                        // the badge with INVISIBLE, so it keeps its layout space.
                        if (item.getItem_type().equals("custom")) {
                            ivType.setVisibility(View.VISIBLE);
                            ivType.setBackgroundResource(R.drawable.goods_vip_type3);
                        } else if (item.getItem_type().equals("overseas")) {
                            ivType.setVisibility(View.VISIBLE);
                            ivType.setBackgroundResource(R.drawable.goods_vip_type2);
                        } else if (item.getItem_type().equals("remote")) {
                            ivType.setVisibility(View.VISIBLE);
                            ivType.setBackgroundResource(R.drawable.goods_vip_type1);
                        } else {
                            ivType.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Pairs with the show() in parseQuery; it sits outside the if, so an error
                    // reply also closes the dialog.
                    progressDialog.dismiss();
                    break;

                case 18:
                    Log.i("TEST", "商品评价返回-=-=->" + result);
                    CommentVipTotalBean commentTotalBean = GsonUtils.fromJson(result, CommentVipTotalBean.class);
                    // Unlike the detail branch, this returns early on an error code, and no
                    // progress dialog is involved for this request.
                    if (!commentTotalBean.getCode().equals("0000")) {
                        ToastUtils2.show(GoodsDetailActivity.this, commentTotalBean.getMsg());
                        return;
                    }
                    // Only the first rate is shown. A null or empty list leaves the comment views
                    // as laid out. The count comes from rate_count, not the list size, so 5
                    // returned rates out of 37 shows 37.
                    if (commentTotalBean.getData().getTrade_rates() != null && commentTotalBean.getData().getTrade_rates().size() > 0) {
                        Glide.with(GoodsDetailActivity.this).load(commentTotalBean.getData().getTrade_rates().get(0).getItem_pic()).error(R.drawable.moren_fang).into(ivCommentPic);
                        tvCommentCount.setText("商品评价（" + commentTotalBean.getData().getRate_count() + "）");
                        tvCommentPhone.setText(commentTotalBean.getData().getTrade_rates().get(0).getMoblie());
                        tvCommentContent.setText(commentTotalBean.getData().getTrade_rates().get(0).getContent());
                    }
                    break;

                // Add-cart (19) and buy (20) replies are only logged; the user gets no on-screen
                // result here.
                case 19:
                    Log.i("TEST", "加入购物车返回-=-=->" + result);
                    break;
                case 20:
                    Log.i("TEST", "立即购买返回-=-=->" + result);
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_goodsdetail);
        // The extra is read as-is and reused by both requests and by the comment-list intent; if
        // it is absent, null is sent.
        itemId = getIntent().getStringExtra("item_id");
        initViews();

        // The two requests use different message codes and update separate views.
        parseQuery(itemId);
        loadComments(itemId);
    }

    /**
     * Must run before any reply is handled, since handler23 writes into these view fields.
     */
    public void initViews() {
        tvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        tvCommentPhone = (TextView) findViewById(R.id.tv_comment_phone);
        tvCommentContent = (TextView) findViewById(R.id.tv_comment_content);
        tvAddCart = (TextView) findViewById(R.id.tv_add_cart);
        tvAddCart.setOnClickListener(this);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        tvBuy.setOnClickListener(this);
        tvLookAll = (TextView) findViewById(R.id.tv_look_all);
        tvLookAll.setOnClickListener(this);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rlCart = (RelativeLayout) findViewById(R.id.rl_cart);
        rlCart.setOnClickListener(this);
        rlShare = (RelativeLayout) findViewById(R.id.rl_share);
        rlShare.setOnClickListener(this);

        ivPic = (ImageView) findViewById(R.id.iv_pic);
        ivType = (ImageView) findViewById(R.id.iv_type);
        ivCommentPic = (ImageView) findViewById(R.id.iv_comment_pic);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvNowPrice = (TextView) findViewById(R.id.tv_now_price);
        tvOldPrice = (TextView) findViewById(R.id.tv_old_price);
        tvSales = (TextView) findViewById(R.id.tv_xiaoliang);

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Add-cart and buy both open the same dialog, so buying follows the same add-cart path;
        // look-all forwards the item id to the comment list.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_look_all:
                startActivity(new Intent(GoodsDetailActivity.this, CommentVipActivity.class).putExtra("item_id", itemId));
                break;
            case R.id.tv_add_cart:
                showAddToCartDialog();
                break;
            case R.id.tv_buy:
                showAddToCartDialog();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Shows the progress dialog, builds an item.Detail payload and posts it with code 17, so the
     * reply lands in handler23's first case.
     */
    public void parseQuery(String itemId) {
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service", "item.Detail");
            jsonObject.put("item_id", itemId);
            jsonObject.put("shop_id", "138");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.requestJsonWithLoginCheck(GoodsDetailActivity.this, 1, ApiEndpoints.baseUrl + ApiEndpoints.memberItemPath4
                , jsonObject, requestQueue, handler23, 17);
    }

    /**
     * 点击加入购物车后弹出dialog，选择规格，尺码等信息
     */
    public void showAddToCartDialog() {
        if (item == null) {
            return;
        }
        // The sheet is rebuilt on every opening, so chip rows and listeners never carry over,
        // though the selection state stored in the bean lists does.
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_vip_goodsdetail_bug, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The window is adjusted after show(): it becomes full width, anchored to the bottom, with
        // the inflated layout as its content.
        alertDialog.show();
        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setContentView(view); //设置弹出框加载的布局

        Button btn_commit = (Button) view.findViewById(R.id.btn_commit);
        ImageView iv_deiv = (ImageView) view.findViewById(R.id.iv_deiv);
        Glide.with(this).load(item.getImage_default_id()).error(R.drawable.moren_fang).into(iv_deiv);
        RelativeLayout rl_close = (RelativeLayout) view.findViewById(R.id.rl_close);
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                alertDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        LinearLayout ll_jian = (LinearLayout) view.findViewById(R.id.ll_jian);
        LinearLayout ll_add = (LinearLayout) view.findViewById(R.id.ll_add);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        // quantity is an activity field, so the value chosen in an earlier opening reappears here.
        tv_num.setText(quantity + "");
        ll_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Keeps the quantity at least 1: from 1 a tap does nothing, and from 3 it goes to
                // 2. Every return path calls onClickEventExit, so the trace stays balanced.
                if (quantity < 2) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                quantity -= 1;
                tv_num.setText(quantity + "");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // No upper limit is applied on the client.
                quantity += 1;
                tv_num.setText(quantity + "");
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //添加按钮监听
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The sheet closes before the check, so an incomplete choice shows the toast with
                // the sheet already gone; selections stay in the bean lists for the next opening.
                alertDialog.dismiss();

                //判断规格选择合法性
                for (Integer pos : specChildren.keySet()) {
                    List<GoodsDetailItemTypeBean> lis = specChildren.get(pos);
                    boolean chosen = false;
                    for (GoodsDetailItemTypeBean bean : lis) {
                        chosen = chosen || bean.getIsChoose().equals("2");
                    }
                    if (!chosen) {
                        ToastUtils2.show(GoodsDetailActivity.this, "请选择完整的信息");
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                }
                JSONObject json = null;
                try {
                    json = new JSONObject();
                    json.put("service", "item.AddCart");
                    json.put("token", PrefUtils.getToken(GoodsDetailActivity.this));
                    json.put("quantity", quantity);
                    json.put("sku_id", itemId);
                    json.put("obj_type", "item");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posted with code 19, so the reply reaches handler23, where it is only logged.
                RequestUtils.requestJsonWithLoginCheck(GoodsDetailActivity.this, 1, ApiEndpoints.baseUrl + ApiEndpoints.memberItemPath4
                        , json, requestQueue, handler23, 19);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        LinearLayout ll_type = (LinearLayout) view.findViewById(R.id.ll_type);
        //开始进行规格 type的添加
        for (int index = 0; index < specList.size(); index++) {
            // Layout params take raw pixels, so the 70 height, the 8 spacing and the margins below
            // do not scale with screen density.
            ViewGroup.LayoutParams lp_re = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, 70);

            RecyclerView recyclerView = new RecyclerView(this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向布局需要进行设置
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setHasFixedSize(true);
            int spacingInPixels = 8;
            recyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
            final List<GoodsDetailItemTypeBean> list_key = specList.get(index).getKey();
            // The list stored here is the same object given to the adapter, which is what lets the
            // commit check see taps.
            specChildren.put(index, list_key);
            final SpecAdapter adapter_recycle = new SpecAdapter(specList.get(index).getKey());  //某个type类型下面所有的实体 adapter
            recyclerView.setAdapter(adapter_recycle);
            adapter_recycle.setOnItemClickListener(new OnSpecClickListener() {
                @Override
                public void onItemClick(View view, int p) {
                    Log.i("TEST", "p-==-=>" + p);
                    // Single choice per group: tapping an unselected value resets all to "1" and
                    // marks the tapped one "2". Tapping the chosen value changes nothing, so a
                    // choice cannot be cleared. notifyDataSetChanged rebinds every chip to repaint
                    // its style.
                    if (!list_key.get(p).getIsChoose().equals("2")) {
                        for (GoodsDetailItemTypeBean bean : list_key) {
                            bean.setIsChoose("1");
                        }
                        list_key.get(p).setIsChoose("2");
                        adapter_recycle.notifyDataSetChanged();
                        Log.i("TEST", "qw==-=>" + list_key.get(p).getIsChoose());
                    }
                }
            });

            TextView tv_nme = new TextView(this);
            tv_nme.setText(specList.get(index).getName());
            LinearLayout.LayoutParams lp_in = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_in.setMargins(5, 15, 0, 0);
            LinearLayout ll_in = new LinearLayout(this);
            ll_in.setOrientation(LinearLayout.VERTICAL);
            ll_in.addView(tv_nme);
            ll_in.addView(recyclerView, lp_re);
            ll_in.setPadding(8, 8, 8, 8);
            ll_type.addView(ll_in, lp_in);

        }
    }

    /**
     * Callback SpecAdapter uses to report which chip was tapped, by its layout position.
     */
    public interface OnSpecClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Renders one spec group's values as chips. It keeps a reference to the caller's list rather
     * than a copy, so state changed through that list shows after a notify.
     */
    class SpecAdapter extends RecyclerView.Adapter<SpecAdapter.SpecViewHolder> {

        List<GoodsDetailItemTypeBean> specItems;

        private OnSpecClickListener itemClickListener;

        public SpecAdapter(
                List<GoodsDetailItemTypeBean> list) {
            specItems = list;
        }


        public void setOnItemClickListener(OnSpecClickListener mOnItemClickLitener) {
            itemClickListener = mOnItemClickLitener;
        }

        @Override
        public SpecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the root layout attributes from the item layout.
            View view = LayoutInflater.from(GoodsDetailActivity.this)
                    .inflate(R.layout.adapter_goodsdeail_recy, null);
            SpecViewHolder holder = new SpecViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(final SpecViewHolder myViewHolder, int i) {
            myViewHolder.valueText.setText(specItems.get(i).getSpec_value());
            // "1" gets the black style; any other value, including "2", gets the blue style.
            if (specItems.get(i).getIsChoose().equals("1")) {
                myViewHolder.valueText.setBackgroundResource(R.drawable.biankuang_edit_bgblack);
                myViewHolder.valueText.setTextColor(getResources().getColor(R.color.black_total));
            } else {
                myViewHolder.valueText.setBackgroundResource(R.drawable.biankuang_edit_bgblue);
                myViewHolder.valueText.setTextColor(getResources().getColor(R.color.blue_tootal));
            }

            // The position is read at click time through getLayoutPosition rather than from the
            // bound i. itemClickListener has to be set before a tap; the dialog sets it right
            // after constructing the adapter.
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    int pos = myViewHolder.getLayoutPosition();
                    itemClickListener.onItemClick(myViewHolder.itemView, pos);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }


        @Override
        public int getItemCount() {
            return specItems.size();
        }

        class SpecViewHolder extends RecyclerView.ViewHolder {
            TextView valueText;

            public SpecViewHolder(View view) {
                super(view);

                valueText = (TextView) view
                        .findViewById(R.id.tv_item);

            }
        }

    }

    /**
     * Requests the first page of 5 rates with code 18; unlike parseQuery, it shows no progress
     * dialog.
     */
    public void loadComments(String itemId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service", "item.Rate");
            jsonObject.put("item_id", itemId);
            jsonObject.put("shop_id", "138");
            jsonObject.put("page_no", 1);
            jsonObject.put("page_size", 5);
            jsonObject.put("user_id", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.requestJsonWithLoginCheck(GoodsDetailActivity.this, 1, ApiEndpoints.baseUrl + ApiEndpoints.memberItemPath4
                , jsonObject, requestQueue, handler23, 18);
    }

    /**
     * Starts at 1, is shared across dialog openings and is sent as the quantity in the add-cart
     * payload.
     */
    int quantity = 1;


}
