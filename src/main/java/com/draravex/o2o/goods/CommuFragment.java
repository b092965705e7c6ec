/*
 * Inflates a fixed layout and returns it as this fragment's view, without binding any data.
 */
package com.draravex.o2o.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tongmenghui.o2o.R;

public class CommuFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,   @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        // With a null root, the layout's root attributes are not resolved against container.
        View view = inflater.inflate(R.layout.fragment_commu,null);
        return view;
    }
}
