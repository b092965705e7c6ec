/*
 * Shows tags as toggleable labels in a grid. Each tag's chosen state is tracked by tag name in a
 * map, alongside a running count capped at three. A click restyles the row and flips its map entry
 * directly, and choosing a label notifies the registered listener. The chosen set can be read back
 * as tags or as comma-joined text, or saved as plus-joined text under the "label" preference.
 * While the all-selected flag is set, every row is drawn unchosen whatever the map holds.
 */
package com.draravex.o2o.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.model.BasicTag;
import com.draravex.o2o.utils.BooleanUtils;
import com.draravex.o2o.utils.PrefUtils;
import com.lidroid.xutils.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    /**
     * Must be set before any label is chosen, because the choose branch of the click handler calls
     * it without a null check.
     */
    private LabelCheckListener labelCheckListener;
    /**
     * When true, getView restyles every label as unchosen after the map-based styling, without
     * touching the map.
     */
    private boolean allSelected;
    /**
     * Keyed by tag name, so two tags with the same name share one chosen state.
     */
    private Map<String, Boolean> chooseMap;
    /**
     * Maintained by hand and never recounted from the map, so code that replaces the map or the
     * count through the setters has to keep the two consistent.
     */
    private int selectedCount;

    private String selectedText;

    public LabelAdapter(List<BasicTag> list, Context context, boolean allSelectFlag) {
        super(list, context);

        inflater = LayoutInflater.from(context);
        chooseMap = new HashMap<String, Boolean>();
        setAllSelected(allSelectFlag);

        // Every tag starts unchosen. Only tags in this constructor list get entries, so items
        // supplied later through setItems have none until clicked.
        for (int i = 0; i < list.size(); i++) {
            BasicTag item = list.get(i);
            getChooseMap().put(item.getTagName(), false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_label, null);
            holder = new ViewHolder();
            holder.labelView = (TextView) convertView.findViewById(R.id.tv_label_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BasicTag tag = (BasicTag) items.get(position);
        holder.labelView.setText(tag.getTagName());
        // A missing entry reads as unchosen, and the null check avoids unboxing a null Boolean.
        if (chooseMap.get(tag.getTagName()) != null && chooseMap.get(tag.getTagName())) {
            holder.labelView.setBackgroundResource(R.drawable.shape_label_choose);
            holder.labelView.setTextColor(context.getResources().getColor(R.color.text_white_color));
        } else {
            holder.labelView.setBackgroundResource(R.drawable.shape_label_not_choose);
            holder.labelView.setTextColor(context.getResources().getColor(R.color.text_light_red_color));
        }

        final ViewHolder clickedHolder = holder;
        // A new listener is attached on every bind and captures this row's tag, so a recycled view
        // always acts on the tag it currently shows.
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                boolean stat;
                if (getChooseMap().get(tag.getTagName()) != null) {
                    stat = getChooseMap().get(tag.getTagName());
                } else {
                    stat = false;
                }
                // Unchoosing always succeeds and lowers the count.
                if (stat) {
                    clickedHolder.labelView.setBackgroundResource(R.drawable.shape_label_not_choose);
                    clickedHolder.labelView.setTextColor(context.getResources().getColor(R.color.text_light_red_color));
                    getChooseMap().put(tag.getTagName(), BooleanUtils.negate(stat));
                    selectedCount--;
                } else {
                    // With three already chosen, a fourth is refused with a toast and no state
                    // change. For example, a count of 3 shows the toast, while a count of 2
                    // becomes 3.
                    if (getSelectedCount() >= 3) {
                        Toast.makeText(context, "最多选择3个标签", Toast.LENGTH_SHORT).show();
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    clickedHolder.labelView.setBackgroundResource(R.drawable.shape_label_choose);
                    clickedHolder.labelView.setTextColor(context.getResources().getColor(R.color.text_white_color));
                    getChooseMap().put(tag.getTagName(), BooleanUtils.negate(stat));
                    selectedCount++;
                    // The listener fires only when a label is chosen, not when one is unchosen.
                    labelCheckListener.onLabelChecked();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        LogUtils.d(isAllSelected() + "");
        if (isAllSelected()) {
            holder.labelView.setBackgroundResource(R.drawable.shape_label_not_choose);
            holder.labelView.setTextColor(context.getResources().getColor(R.color.text_light_red_color));
        }
        return convertView;
    }


    /**
     * Joins chosen tag names with "+" in list order and stores the result under the "label"
     * preference, writing "所有" when none is chosen. For example, choosing A and C out of A, B, C
     * saves "A+C".
     */
    public void saveSelectedLabels() {
        selectedText = "";
        for (int i = 0; i < items.size(); i++) {
            BasicTag item = (BasicTag) items.get(i);
            // A tag with no entry here counts as unselected.
            if (getChooseMap().get(item.getTagName()) != null && getChooseMap().get(item.getTagName())) {
                if (selectedText.length() == 0) {
                    selectedText = item.getTagName();
                } else {
                    selectedText = selectedText + "+" + item.getTagName();
                }
            }
        }
        if (selectedText.length() <= 0) {
            selectedText = "所有";
        }
        PrefUtils.saveString(context, "label", selectedText);
    }

    /**
     * Walks the list like saveSelectedLabels but joins with "," and returns the text without
     * saving it, giving an empty string when nothing is chosen. It also overwrites the
     * selectedText field.
     */
    public String getSelectedLabelsText() {
        selectedText = "";
        for (int i = 0; i < items.size(); i++) {
            BasicTag item = (BasicTag) items.get(i);
            if (getChooseMap().get(item.getTagName()) != null) {
                if (getChooseMap().get(item.getTagName())) {
                    if (selectedText.length() == 0) {
                        selectedText = item.getTagName();
                    } else {
                        selectedText = selectedText + "," + item.getTagName();
                    }
                }
            }
        }
        return selectedText;
    }

    /**
     * Returns the chosen tags as a new list in adapter order; tags without a map entry are left
     * out.
     */
    public List<BasicTag> getSelectedTags() {
        List<BasicTag> selectedTags = new ArrayList<BasicTag>();
        for (int i = 0; i < items.size(); i++) {
            BasicTag item = (BasicTag) items.get(i);
            if (getChooseMap().get(item.getTagName()) != null) {
                if (getChooseMap().get(item.getTagName())) {
                    selectedTags.add(item);
                }
            }
        }
        return selectedTags;
    }

    class ViewHolder {
        public TextView labelView;
    }

    public interface LabelCheckListener {
        void onLabelChecked();
    }

    public void setLabelCheckListener(LabelCheckListener labelCheckListener) {
        this.labelCheckListener = labelCheckListener;
    }


    public boolean isAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }


    public Map<String, Boolean> getChooseMap() {
        return chooseMap;
    }

    /**
     * Replacing the map leaves selectedCount unchanged.
     */
    public void setChooseMap(Map<String, Boolean> chooseMap) {
        this.chooseMap = chooseMap;
    }

    /**
     * Clearing removes every entry, which getView and the getters then read as unchosen. The
     * adapter is not redrawn here.
     */
    public void clearChoices() {
        selectedCount = 0;
        if (chooseMap != null) {
            chooseMap.clear();
        }
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int choosedLabelCount) {
        this.selectedCount = choosedLabelCount;
    }
}
