package com.lorsavex.apper.presentation.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * FacebookFaragment binds no views of its own; subclasses' bindings extend this one.
 */
public class FacebookFaragment_ViewBinding<T extends FacebookFaragment> implements Unbinder {
  protected T target;

  public FacebookFaragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}
