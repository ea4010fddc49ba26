/*
 * Binds OffersFragment's recycler view from offer_recycler_view. Unbind nulls it and then the
 * target, so unbind can run only once.
 */
package com.lorsavex.apper.presentation.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class OffersFragment_ViewBinding<T extends OffersFragment> implements Unbinder {
  protected T target;

  public OffersFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.offer_recycler_view, "field 'recyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
