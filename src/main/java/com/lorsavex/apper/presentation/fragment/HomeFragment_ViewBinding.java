/*
 * Binds HomeFragment's suggestions list, main list and footer layout from the source by id. Unbind
 * nulls all three fields and then the target.
 */
package com.lorsavex.apper.presentation.fragment;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  public HomeFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each view must exist with the given type, or binding throws with the quoted field name.
    target.rvSuggestions = finder.findRequiredViewAsType(source, R.id.home_recycler_view_suggestions, "field 'rvSuggestions'", EasyRecyclerView.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.home_recycler_view, "field 'recyclerView'", EasyRecyclerView.class);
    target.llFooter = finder.findRequiredViewAsType(source, R.id.home_footer_layout, "field 'llFooter'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSuggestions = null;
    target.recyclerView = null;
    target.llFooter = null;

    this.target = null;
  }
}
