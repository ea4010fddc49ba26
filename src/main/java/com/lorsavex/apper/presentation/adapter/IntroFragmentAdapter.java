/*
 * Feeds a view pager from a list of fragment and title pairs. The count is the list's size, and
 * each position returns that pair's fragment and its title.
 */
package com.lorsavex.apper.presentation.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.lorsavex.apper.presentation.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Pager of the intro slides: each pair holds a slide's fragment and its title.
 */
public class IntroFragmentAdapter extends FragmentStatePagerAdapter {

    private Context context;

    private ArrayList<Pair<BaseFragment, String>> fragments;

    public IntroFragmentAdapter(Context context, FragmentManager fm, ArrayList<Pair<BaseFragment, String>> fragments) {
        super(fm);
        this.context = context;
        // Keeps the caller's list itself, not a copy, so later changes to it show up in getCount
        // and getItem.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position).first;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).second;
    }
}
