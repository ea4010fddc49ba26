/*
 * Gives ButterKnife the binding object for IDCardActivity; bind builds an
 * IDCardActivity_ViewBinding, which fills the annotated fields.
 */
package com.lorsavex.apper.presentation.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IDCardActivity_ViewBinder implements ViewBinder<IDCardActivity> {
  @Override public Unbinder bind(Finder finder, IDCardActivity target, Object source) {
    return new IDCardActivity_ViewBinding<>(target, finder, source);
  }
}
