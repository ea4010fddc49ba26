/*
 * Binds MerchantDetailsActivity's recycler view and toolbar from the source by id. Unbind nulls
 * both fields and the target, and a second unbind throws.
 */
package com.lorsavex.apper.presentation.activity;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class MerchantDetailsActivity_ViewBinding<T extends MerchantDetailsActivity> implements Unbinder {
  protected T target;

  public MerchantDetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both views must be in the layout with these types, or binding throws naming the field.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.merchant_details_recycler_view, "field 'recyclerView'", EasyRecyclerView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.merchant_details_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.toolbar = null;

    this.target = null;
  }
}
