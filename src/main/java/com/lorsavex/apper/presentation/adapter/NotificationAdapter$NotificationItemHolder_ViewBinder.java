/*
 * Builds the binding for a NotificationItemHolder by constructing
 * NotificationAdapter$NotificationItemHolder_ViewBinding, which looks up the row's views and
 * attaches its listeners at once.
 */
package com.lorsavex.apper.presentation.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NotificationAdapter$NotificationItemHolder_ViewBinder implements ViewBinder<NotificationAdapter.NotificationItemHolder> {
  @Override
  public Unbinder bind(Finder finder, NotificationAdapter.NotificationItemHolder target, Object source) {
    return new NotificationAdapter$NotificationItemHolder_ViewBinding<>(target, finder, source);
  }
}
