/*
 * Binds NotificationsFragment's recycler view and progress wheel from the source by id. Unbind
 * nulls both fields and then the target.
 */
package com.lorsavex.apper.presentation.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pnikosis.materialishprogress.ProgressWheel;

public class NotificationsFragment_ViewBinding<T extends NotificationsFragment> implements Unbinder {
  protected T target;

  public NotificationsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.notification_recycler_view, "field 'recyclerView'", EasyRecyclerView.class);
    // Throws, naming the field, if the layout lacks this id or holds another view type there.
    target.progressWheel = finder.findRequiredViewAsType(source, R.id.notification_progress_wheel, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.progressWheel = null;

    this.target = null;
  }
}
