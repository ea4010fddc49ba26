/*
 * Binding factory for IntroActivity: each bind call returns a new IntroActivity_ViewBinding over
 * the given finder and source.
 */
package com.lorsavex.apper.presentation.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IntroActivity_ViewBinder implements ViewBinder<IntroActivity> {
  @Override
  public Unbinder bind(Finder finder, IntroActivity target, Object source) {
    return new IntroActivity_ViewBinding<>(target, finder, source);
  }
}
