package com.lorsavex.apper.presentation.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding that fills an OfferItemHolder's views and click handler.
 */
public final class OfferAdapter$OfferItemHolder_ViewBinder implements ViewBinder<OfferAdapter.OfferItemHolder> {
  @Override
  public Unbinder bind(Finder finder, OfferAdapter.OfferItemHolder target, Object source) {
    return new OfferAdapter$OfferItemHolder_ViewBinding<>(target, finder, source);
  }
}
