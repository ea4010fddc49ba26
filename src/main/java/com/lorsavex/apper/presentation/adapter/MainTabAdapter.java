/*
 * Supplies the four main tabs of a pager. getItem builds the Home, Offers, Notifications or
 * Profile fragment, and the length of ICONS sets the tab count. Fragments are recorded in
 * mPageReferenceMap when created and dropped when destroyed, so getFragment returns only pages the
 * pager currently holds. Each tab shows only an icon: getTabView and refreshTabViewAtIndex give it
 * a drawable and tint that switch by the view's selected state between a full color and a dimmer
 * one, both derived from the app theme's primary color.
 */
package com.lorsavex.apper.presentation.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.appthemeengine.Config;
import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.ColorUtil;
import com.lorsavex.apper.common.utils.DrawableUtil;
import com.lorsavex.apper.common.utils.VersionUtils;
import com.lorsavex.apper.presentation.fragment.BaseFragment;
import com.lorsavex.apper.presentation.fragment.HomeFragment;
import com.lorsavex.apper.presentation.fragment.NotificationsFragment;
import com.lorsavex.apper.presentation.fragment.OffersFragment;
import com.lorsavex.apper.presentation.fragment.ProfileFragment;

public class MainTabAdapter extends FragmentStatePagerAdapter {

    /**
     * Indexed by tab position, so its order must match the cases in getItem.
     */
    private final int[] ICONS =
            {
                    R.drawable.ic_tab_home_enabled_24dp,
                    R.drawable.ic_tab_offer_disabled_24dp,
                    R.drawable.ic_tab_notification_disabled_24dp,
                    R.drawable.ic_tab_profile_disabled_24dp

            };

    private final int[] STRINGS =
            {
                    R.string.tab_name_home,
                    R.string.tab_name_offers,
                    R.string.tab_name_notifications,
                    R.string.tab_name_profile

            };

    private Context context;

    /**
     * Maps each tab index to its live fragment; getItem fills it and destroyItem clears it.
     */
    private ArrayMap<Integer, BaseFragment> mPageReferenceMap;
    /**
     * Starts at 0, so the home tab icon is built in the selected state.
     */
    private int currentSelectedIndex = 0;


    public MainTabAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        mPageReferenceMap = new ArrayMap<>();
    }


    @Override
    public int getCount() {
        return ICONS.length;
    }

    @Override
    public Fragment getItem(int index) {
        // Any index outside 0 to 3 leaves this null, and the null is both stored and returned.
        BaseFragment baseFragment = null;
        switch (index) {
            case 0:
                baseFragment = HomeFragment.newInstance();
                break;
            case 1:
                baseFragment = OffersFragment.newInstance();
                break;
            case 2:
                baseFragment = NotificationsFragment.newInstance();
                break;
            case 3:
                baseFragment = ProfileFragment.newInstance();
                break;
        }
        // Each call makes a new fragment and replaces any earlier entry for that index.
        mPageReferenceMap.put(index, baseFragment);
        return baseFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // From here on, getFragment(position) returns null until the pager builds that page again.
        mPageReferenceMap.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //you may apply the transformations on the fragment object here
        return super.instantiateItem(container, position);
    }

    public BaseFragment getFragment(int position) {
        return mPageReferenceMap.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is empty, so the tab shows only the custom icon view.
        return "";
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View getTabView(int position) {
        // Inflated without a parent, so the caller must attach the returned view.
        View tab = LayoutInflater.from(context).inflate(R.layout.layout_custom_tab, null);

        ImageView ivIcon = (ImageView) tab.findViewById(R.id.tab_icon);

        // setImageTintList exists only from Lollipop, so older versions rely on the pre-tinted
        // drawable alone.
        if (VersionUtils.hasLollipop())
            ivIcon.setImageTintList(getColorStateList());

        ivIcon.setImageDrawable(getDrawableAtPos(position));

        // This only sets the selected state; the state lists then pick the highlighted icon and
        // color.
        if (position == currentSelectedIndex)
            ivIcon.setSelected(true);

        return tab;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void refreshTabViewAtIndex(View view, int position) {

        ImageView ivIcon = (ImageView) view.findViewById(R.id.tab_icon);

        if (VersionUtils.hasLollipop())
            ivIcon.setImageTintList(getColorStateList());

        ivIcon.setImageDrawable(getDrawableAtPos(position));

        if (position == currentSelectedIndex)
            ivIcon.setSelected(true);

    }


    public ColorStateList getColorStateList() {
        // Decides between dark and light icons from the theme's primary color, so the icon
        // contrasts with that background.
        boolean shouldUseDarkIcon = ColorUtil.shouldUseDarkTextColorOnBackground(Config.primaryColor(context));

        int highlightedStateColor = ColorUtil.getToolbarIconColor(context
                , shouldUseDarkIcon);

        // The unselected color is the highlighted color with a 0.54f alpha applied.
        int normalStateColor = ColorUtil.getColorWithAlpha(0.54f, highlightedStateColor);

        // A state list uses the first entry that matches, and the empty set matches every state,
        // so the selected entry must come first or it would never be used.
        int[][] states = {{android.R.attr.state_selected},
                new int[]{}};

        int[] colors = {highlightedStateColor, normalStateColor};

        return new ColorStateList(states, colors);

    }

    public StateListDrawable getDrawableAtPos(int position) {

        boolean shouldUseDarkIcon = ColorUtil.shouldUseDarkTextColorOnBackground(Config.primaryColor(context));

        int highlightedStateColor = ColorUtil.getToolbarIconColor(context
                , shouldUseDarkIcon);

        int normalStateColor = ColorUtil.getColorWithAlpha(0.54f, highlightedStateColor);

        // The same icon is tinted twice. ICONS[position] throws for any position outside 0 to 3.
        Drawable highlightedStateDrawable = DrawableUtil.tintColor(context, ICONS[position], highlightedStateColor);
        Drawable normalStateDrawable = DrawableUtil.tintColor(context, ICONS[position], normalStateColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, highlightedStateDrawable);
        // Same order as in getColorStateList: selected first, then the catch-all.
        stateListDrawable.addState(new int[]{}, normalStateDrawable);

        return stateListDrawable;
    }

}
