/*
 * Binds MainActivity's pager, tabs, app bar and toolbar to views found by id in the source, and
 * clears them again. The constructor fills the fields; unbind releases each field and then the
 * target, so it can run only once.
 */
package com.lorsavex.apper.presentation.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type. The quoted field name
    // is what that error message shows.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.main_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.main_tabs, "field 'tabLayout'", TabLayout.class);
    target.appbar = finder.findRequiredViewAsType(source, R.id.main_appbar, "field 'appbar'", AppBarLayout.class);
    target.toolBar = finder.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.tabLayout = null;
    target.appbar = null;
    target.toolBar = null;

    this.target = null;
  }
}
