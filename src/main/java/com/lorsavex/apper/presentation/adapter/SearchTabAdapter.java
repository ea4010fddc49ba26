/*
 * Provides the four pages of a search ViewPager, each a different search fragment, with titles
 * taken from string resources. FragmentStatePagerAdapter creates and destroys page fragments as
 * the user swipes. Every fragment the pager creates or restores is recorded by position in
 * mPageReferenceMap, and destroyItem removes it. getFragment lets callers reach the live fragment
 * for a tab, or get null when that page is not currently instantiated.
 */
package com.lorsavex.apper.presentation.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.ArrayMap;
import android.view.ViewGroup;

import com.lorsavex.apper.R;
import com.lorsavex.apper.presentation.fragment.BaseFragment;
import com.lorsavex.apper.presentation.fragment.FragmentSearchAll;
import com.lorsavex.apper.presentation.fragment.FragmentSearchHot;
import com.lorsavex.apper.presentation.fragment.FragmentSearchLatest;
import com.lorsavex.apper.presentation.fragment.FragmentSearchRecommended;

public class SearchTabAdapter extends FragmentStatePagerAdapter {
    /**
     * The order must match the switch cases in getItem: index 0 is recommended, 1 is hot, 2 is
     * latest and 3 is all. The array's length is also the page count.
     */
    private final int[] STRINGS = new int[]{
            R.string.search_tab_name_recommended,
            R.string.search_tab_name_hot,
            R.string.search_tab_name_latest,
            R.string.search_tab_name_all
    };
    private Context context;
    private ArrayMap<Integer, BaseFragment> mPageReferenceMap;
    private int currentSelectedIndex = 0;

    public SearchTabAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.mPageReferenceMap = new ArrayMap<>();
    }

    @Override
    public int getCount() {
        return STRINGS.length;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment baseFragment = null;
        switch (position) {
            case 0:
                baseFragment = FragmentSearchRecommended.newInstance();
                break;

            case 1:
                baseFragment = FragmentSearchHot.newInstance();
                break;

            case 2:
                baseFragment = FragmentSearchLatest.newInstance();
                break;

            case 3:
                baseFragment = FragmentSearchAll.newInstance();
                break;
        }
        // getItem always builds a new fragment; the position is recorded here as well as in
        // instantiateItem.
        mPageReferenceMap.put(position, baseFragment);
        return baseFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removing the entry stops getFragment from returning a fragment that the pager has
        // destroyed.
        mPageReferenceMap.remove(position);
    }

    /**
     * Also records pages that the pager restores from saved state without calling getItem.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        mPageReferenceMap.put(position, fragment);
        return fragment;
    }

    /**
     * Returns null for any position that is not currently instantiated, for example a tab that has
     * been swiped out of the pager's retained range.
     */
    public BaseFragment getFragment(int position) {
        return mPageReferenceMap.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(STRINGS[position]).toLowerCase();
    }
}
