package com.draravex.o2o.goods;

import android.os.Bundle;
import android.support.annotation.aa;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tongmenghui.o2o.R;

public class CommuFragment extends BaseFragment {
    @aa
    @Override
    public View onCreateView(LayoutInflater inflater,   @aa ViewGroup container,  @aa Bundle savedInstanceState) {
        // A null root means layout_* attributes on the layout's root are ignored.
        View view = inflater.inflate(R.layout.fragment_commu,null);
        return view;
    }
}
