/*
 * Intro slide that only supplies the fragment_intro_0 layout to the base class and adds no
 * behaviour of its own when its view is created.
 */
package com.lorsavex.apper.presentation.fragment;

import android.os.Bundle;
import android.view.View;

import com.lorsavex.apper.R;

public class Intro0Fragment extends BaseFragment {

    public static Intro0Fragment newInstance() {
        Intro0Fragment intro0Fragment = new Intro0Fragment();
        return intro0Fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_intro_0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
