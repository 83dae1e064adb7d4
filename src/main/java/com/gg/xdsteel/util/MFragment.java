/*
 * Fragment whose tv view shows a title made from the "gc_id" string argument, and which loads no
 * data.
 */
package com.gg.xdsteel.util;

import android.view.View;
import android.widget.TextView;

import com.gg.xdsteel.R;

import unnamed.BaseFragment;

public class MFragment extends BaseFragment {
    public TextView titleView;

    @Override
    public void initView(View view) {
        // Arguments must be set before the view is built; a missing key gives the text "标题null".
        String id = getArguments().getString("gc_id");
        titleView = view.findViewById(R.id.tv);
        titleView.setText("标题" + id);

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.item;
    }
}
