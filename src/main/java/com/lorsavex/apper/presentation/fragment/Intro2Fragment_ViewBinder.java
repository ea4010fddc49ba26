/*
 * Factory used by ButterKnife to bind Intro2Fragment; it builds an Intro2Fragment_ViewBinding for
 * the given target and source.
 */
package com.lorsavex.apper.presentation.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Intro2Fragment_ViewBinder implements ViewBinder<Intro2Fragment> {
  @Override
  public Unbinder bind(Finder finder, Intro2Fragment target, Object source) {
    return new Intro2Fragment_ViewBinding<>(target, finder, source);
  }
}
