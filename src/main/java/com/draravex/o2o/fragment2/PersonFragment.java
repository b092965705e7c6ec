/*
 * Shows the static fragment_person layout and nothing more: the view is inflated from
 * BaseFragment's context with no parent, and no data is loaded or listened to.
 */
package com.draravex.o2o.fragment2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draravex.o2o.goods.BaseFragment;
import com.tongmenghui.o2o.R;

public class PersonFragment  extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(context).inflate(R.layout.fragment_person, null);
        return view;
    }

}
