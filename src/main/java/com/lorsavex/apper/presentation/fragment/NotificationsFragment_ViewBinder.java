/*
 * Gives ButterKnife a binder for NotificationsFragment that builds a
 * NotificationsFragment_ViewBinding from the finder and source.
 */
package com.lorsavex.apper.presentation.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NotificationsFragment_ViewBinder implements ViewBinder<NotificationsFragment> {
  @Override public Unbinder bind(Finder finder, NotificationsFragment target, Object source) {
    return new NotificationsFragment_ViewBinding<>(target, finder, source);
  }
}
