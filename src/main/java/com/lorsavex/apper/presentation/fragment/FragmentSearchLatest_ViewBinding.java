/*
 * Binds FragmentSearchLatest's recycler view from search_recycler_view, the same id the other
 * search tabs bind, and clears it on unbind.
 */
package com.lorsavex.apper.presentation.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class FragmentSearchLatest_ViewBinding<T extends FragmentSearchLatest> implements Unbinder {
  protected T target;

  public FragmentSearchLatest_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'recyclerView'", EasyRecyclerView.class);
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
