/*
 * Intro slide that only supplies the fragment_intro_1 layout to the base class and adds no
 * behaviour of its own when its view is created.
 */
package com.lorsavex.apper.presentation.fragment;

import android.os.Bundle;
import android.view.View;

import com.lorsavex.apper.R;

public class Intro1Fragment extends BaseFragment {

    public static Intro1Fragment newInstance() {
        Intro1Fragment intro1Fragment = new Intro1Fragment();
        return intro1Fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_intro_1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
