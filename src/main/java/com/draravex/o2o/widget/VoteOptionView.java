/*
 * A compound row for one vote option that inflates a title, a checkbox and an image into this
 * LinearLayout. It implements Checkable by forwarding every call to the inner checkbox, so a list
 * that sets checked state drives the box directly. Callers fill the row with setTitle, setImg and
 * setImageVisible. Tapping the image opens a zoom activity with the vote's product photo. Only the
 * constructor that takes a vote sets one; the other two constructors leave it null, so image taps
 * on those rows do nothing.
 */
package com.draravex.o2o.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.PicZoomOutActivity;
import com.draravex.o2o.model.PostDetail;
import com.draravex.o2o.utils.ClickThrottle;
import com.draravex.o2o.utils.ImageUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

public class VoteOptionView extends LinearLayout implements Checkable {

    private Context context;
    //选择项内容
    private TextView titleView;
    //选择项复选控件
    private CheckBox checkBox;
    //选择项图片
    private ImageView imageView;
    //选择项数据对象
    private PostDetail.Vote vote;

    public VoteOptionView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public VoteOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Stores the option whose productPhoto the image tap opens; the listener reads this field at
     * click time.
     */
    public VoteOptionView(Context context, PostDetail.Vote vote) {
        super(context);
        this.vote=vote;
        initView(context);
    }



    private void initView(final Context context) {
        this.context=context;
        // With attachToRoot true the inflated views become children of this layout, and v is this
        // view, so the lookups below search those children.
        View v = LayoutInflater.from(context).inflate(
                R.layout.item_list_vote_option, this, true);
        titleView = (TextView) v.findViewById(R.id.tv_vote_option);
        checkBox = (CheckBox) v.findViewById(R.id.cb_vote_option);
        imageView= (ImageView) v.findViewById(R.id.iv_vote_img);
        ImageUtils2.adjustImageView(imageView,5,context);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit trace calls wrap the whole handler body, so each tap is
                // recorded as one event even when nothing is opened.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A tap is ignored when it comes too soon after a previous one or when no vote is
                // attached. TextUtils.isEmpty also covers a null URL, so an empty or missing photo
                // starts nothing.
                if(!ClickThrottle.isFastClick()&&vote!=null){
                    String url=vote.productPhoto;
                    if(!TextUtils.isEmpty(url)){
                        Intent intent=new Intent();
                        intent.setClass(context,PicZoomOutActivity.class);
                        intent.putExtra("imageUrl",url);
                        context.startActivity(intent);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Checked state lives only in the checkbox; this view keeps no flag of its own.
     */
    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }

    //设置文字标题
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A null URL leaves the current image as it is. While loading, or if the load fails, the
     * default image is shown. DiskCacheStrategy.ALL keeps both the source and the resized result
     * on disk.
     */
    public void setImg(String imgUrl) {
        if(imgUrl!=null)
            com.bumptech.glide.Glide.with(context).load(imgUrl)
                .placeholder(R.drawable.image_default)
                .error(R.drawable.image_default)
                .fallback(R.drawable.image_default)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden image gives up its space in the row.
     */
    public void setImageVisible(boolean isShow){
        if(isShow)
            imageView.setVisibility(View.VISIBLE);
        else
            imageView.setVisibility(View.GONE);
    }

    /**
     * Keeps the URL it was built with; its click handler only wraps the event in the trace calls.
     */
    @NBSInstrumented
    public class ImageClickListener implements View.OnClickListener {
        String imageUrl;
        public ImageClickListener(String url){
            this.imageUrl=url;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
