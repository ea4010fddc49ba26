package com.lorsavex.apper.presentation.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gives ButterKnife the binding for SearchActivity; the returned Unbinder clears what it set.
 */
public final class SearchActivity_ViewBinder implements ViewBinder<SearchActivity> {

  /** Binds the views found by {@code finder} in {@code source} to the given {@code target}. */
  @Override
  public Unbinder bind(Finder finder, SearchActivity target, Object source) {
    return new SearchActivity_ViewBinding<>(target, finder, source);
  }
}
