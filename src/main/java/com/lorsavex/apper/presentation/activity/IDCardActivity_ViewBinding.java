/*
 * Fills each @BindView field of IDCardActivity from the source view hierarchy when it is
 * constructed, and sets them all back to null in unbind. A field is set only if a view with its id
 * and type is found; otherwise ButterKnife's required lookup throws and names the field in its
 * message. The target reference also marks whether the bindings are still active.
 */
package com.lorsavex.apper.presentation.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class IDCardActivity_ViewBinding<T extends IDCardActivity> implements Unbinder {
  protected T target;

  public IDCardActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so the layout must contain all eight ids with matching view types.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.id_card_toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.id_card_recycler_view, "field 'recyclerView'", EasyRecyclerView.class);
    target.llHeader = finder.findRequiredViewAsType(source, R.id.id_card_header_linear_layout, "field 'llHeader'", LinearLayout.class);
    target.tvNumberOfCards = finder.findRequiredViewAsType(source, R.id.id_card_number_of_cards_text_view, "field 'tvNumberOfCards'", TextView.class);
    target.tvNumberOfVisits = finder.findRequiredViewAsType(source, R.id.id_card_number_of_visits_text_view, "field 'tvNumberOfVisits'", TextView.class);
    target.tvNumberOfTransactions = finder.findRequiredViewAsType(source, R.id.id_card_number_of_transactions_text_view, "field 'tvNumberOfTransactions'", TextView.class);
    target.ivCardCode = finder.findRequiredViewAsType(source, R.id.id_card_code_image_view, "field 'ivCardCode'", ImageView.class);
    target.tvCardCode = finder.findRequiredViewAsType(source, R.id.id_card_code_number_text_view, "field 'tvCardCode'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.recyclerView = null;
    target.llHeader = null;
    target.tvNumberOfCards = null;
    target.tvNumberOfVisits = null;
    target.tvNumberOfTransactions = null;
    target.ivCardCode = null;
    target.tvCardCode = null;

    // Clearing the target drops the reference to the activity and makes later unbind calls throw.
    this.target = null;
  }
}
