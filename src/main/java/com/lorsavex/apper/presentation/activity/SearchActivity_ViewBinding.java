/*
 * Assigns each view in SearchActivity's layout to the matching activity field and sends the clear
 * button's clicks to onClearButtonClick. The constructor does every lookup at once through the
 * given finder, and every lookup is a required one. unbind later nulls those fields and removes
 * the click listener, and a second unbind throws because target has been cleared.
 */
package com.lorsavex.apper.presentation.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener set here; the activity's ibClear field
   * is nulled separately.
   */
  private View clearButtonView;

  /** Finds views for {@code source} and binds these to the specified target class. */
  public SearchActivity_ViewBinding(final T target, Finder finder, Object source) {
    // Cached target for use in unbind.
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.search_toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.search_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.search_tabs, "field 'tabLayout'", TabLayout.class);
    target.appbar = finder.findRequiredViewAsType(source, R.id.search_appbar, "field 'appbar'", AppBarLayout.class);
    target.edSearch = finder.findRequiredViewAsType(source, R.id.search_edit_text, "field 'edSearch'", EditText.class);

    // The clear button is looked up once and reused for both the field and the click listener, so
    // the description names both uses for any lookup error.
    View view = finder.findRequiredView(source, R.id.search_clear_image_button, "field 'ibClear' and method 'onClearButtonClick'");

    target.ibClear = finder.castView(view, R.id.search_clear_image_button, "field 'ibClear'", ImageButton.class);
    clearButtonView = view;
    // The debouncing listener forwards clicks to the activity's handler, which empties the search
    // text.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClearButtonClick(p0);
      }
    });

    target.spinner = finder.findRequiredViewAsType(source, R.id.search_spinner, "field 'spinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is nulled at the end, so a repeat call fails here
    // before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.appbar = null;
    target.edSearch = null;
    target.ibClear = null;
    target.spinner = null;

    clearButtonView.setOnClickListener(null);
    clearButtonView = null;

    this.target = null;
  }
}
