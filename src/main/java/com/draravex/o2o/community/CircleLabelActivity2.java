/*
 * Lets the user pick labels from a grid and returns the picks to the calling screen. Three local
 * tags are placed first, and tags fetched from the server are appended to the same list once they
 * arrive. The adapter keeps the checked state. The activity only drives the select-all button,
 * whose look follows the static selectAllEnabled flag. Labels passed in through HAS_SELECTED_LABEL
 * are marked checked only after the server list arrives. Saving returns result code 1 with the
 * selected text and the selected tag list.
 */
package com.draravex.o2o.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.adapter.LabelAdapter;
import com.draravex.o2o.model.BasicTag;
import com.draravex.o2o.net.api.ListCallback;
import com.draravex.o2o.net.api.TagApi;
import com.draravex.o2o.widget.CircleLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class CircleLabelActivity2 extends BasePostActivity {

    @ViewInject(R.id.bt_back)
    private ImageButton backButton;
    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.circle_loader)
    private CircleLoader loader;
    @ViewInject(R.id.rl_content)
    private LinearLayout contentLayout;
    @ViewInject(R.id.tv_right_button)
    TextView rightButton;
    @ViewInject(R.id.bt_select_all)
    Button selectAllButton;
    @ViewInject(R.id.gv_label)
    GridView labelGrid;

    private CircleLabelActivity2 self;
    private LabelAdapter labelAdapter;
    private List<BasicTag> tagList;
    /**
     * Because this field is static, every instance shares it, and a new screen in the same process
     * starts with the value the last one left. initViews hands that value to the adapter.
     */
    private static boolean selectAllEnabled = true;
    /**
     * This is null when the caller sent no HAS_SELECTED_LABEL extra; loadTags checks for both null
     * and an empty array.
     */
    private String[] selectedLabels;
    private Map<String, Boolean> selectedMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_label);

        // This must run after setContentView and before initViews, because it fills the
        // @ViewInject fields and binds the @OnClick handler; without it, every view field is still
        // null.
        ViewUtils.inject(this);

        // The anonymous check listener uses self to reach resources.
        self = this;
        selectedLabels = getIntent().getStringArrayExtra("HAS_SELECTED_LABEL");

        // The order matters: initViews creates labelAdapter, and both setupAdapterListener and the
        // loadTags callback use it.
        initViews();
        setupAdapterListener();
        loadTags();
    }

    private void initViews() {
        titleView.setText(getString(R.string.title_label_type));
        rightButton.setText(getString(R.string.bt_save));
        selectAllButton.setBackgroundResource(R.drawable.shape_label_choose);
        selectAllButton.setTextColor(getResources().getColor(R.color.text_white_color));
        loader.setVisibility(View.GONE);
        tagList = new ArrayList<BasicTag>();

        // The ids -1, -2 and -3 mark these three local tags. They are added before any server
        // tags, so they always lead the grid.
        BasicTag highlightTag = new BasicTag();
        highlightTag.setTagName(getString(R.string.isHighlightTag));
        highlightTag.setTagId(-1L);
        tagList.add(highlightTag);
        BasicTag hotTag = new BasicTag();
        hotTag.setTagName(getString(R.string.isHotTag));
        hotTag.setTagId(-2L);
        tagList.add(hotTag);
        BasicTag trialReportTag = new BasicTag();
        trialReportTag.setTagName(getString(R.string.isTrialReportTag));
        trialReportTag.setTagId(-3L);
        tagList.add(trialReportTag);

        // loadTags later appends to this same tagList and then calls notifyDataSetChanged to
        // redraw the grid.
        labelAdapter = new LabelAdapter(tagList, this, selectAllEnabled);
        labelGrid.setAdapter(labelAdapter);
    }

    private void setupAdapterListener() {
        labelAdapter.setLabelCheckListener(new LabelAdapter.LabelCheckListener() {
            @Override
            public void onLabelChecked() {
                // Checking any single label puts the select-all button in its unchosen style and
                // clears the flag, so the next tap on it acts again.
                selectAllButton.setBackgroundResource(R.drawable.shape_label_not_choose);
                selectAllButton.setTextColor(self.getResources().getColor(R.color.text_light_red_color));
                selectAllEnabled = false;
            }
        });
    }

    @OnClick({R.id.tv_right_button, R.id.bt_back, R.id.bt_select_all})
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bt_select_all:
                // The tap does nothing while the flag is already true. Otherwise the adapter is
                // switched to all-selected, its individual choices are cleared and the grid is
                // redrawn.
                if (!selectAllEnabled) {
                    selectAllButton.setBackgroundResource(R.drawable.shape_label_choose);
                    selectAllButton.setTextColor(getResources().getColor(R.color.text_white_color));
                    labelAdapter.setAllSelected(true);
                    labelAdapter.clearChoices();
                    selectAllEnabled = true;
                    labelAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.bt_back:
                onBackPressed();
                break;
            case R.id.tv_right_button:
                Intent intent = new Intent();
                intent.putExtra("SELECTED_LABEL", labelAdapter.getSelectedLabelsText());
                // The cast throws ClassCastException at runtime if the adapter's list is not
                // Serializable. The caller must check for result code 1, not RESULT_OK, which is
                // -1.
                intent.putExtra("SELECTED_LABEL_LIST", (Serializable) labelAdapter.getSelectedTags());
                setResult(1, intent);
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void loadTags() {
        TagApi.getAllTags(this, new ListCallback<BasicTag>() {
            @Override
            public void onResult(List<BasicTag> result) {
                // With a null or empty result, the grid keeps only the three local tags and the
                // preselected labels are never applied.
                if (result != null && result.size() > 0) {
                    tagList.addAll(result);
                    if (selectedLabels != null && selectedLabels.length > 0) {
                        selectedMap = labelAdapter.getChooseMap();
                        for (int i = 0; i < selectedLabels.length; i++) {
                            // Label names are the map keys. A duplicate name only rewrites the
                            // same key, while the count set below still uses the array length.
                            selectedMap.put(selectedLabels[i], true);
                        }
                        labelAdapter.setSelectedCount(selectedLabels.length);
                        selectAllButton.setBackgroundResource(R.drawable.shape_label_not_choose);
                        selectAllButton.setTextColor(getResources().getColor(R.color.text_light_red_color));
                        selectAllEnabled = false;
                    }
                    labelAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * bt_back also routes here, so both the on-screen back button and the system back key close
     * the screen without setting a result.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
