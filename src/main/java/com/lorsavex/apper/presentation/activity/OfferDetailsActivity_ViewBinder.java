/*
 * Hands Butter Knife's bind call for OfferDetailsActivity to OfferDetailsActivity_ViewBinding,
 * whose constructor does every lookup; the returned Unbinder reverses them.
 */
package com.lorsavex.apper.presentation.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OfferDetailsActivity_ViewBinder implements ViewBinder<OfferDetailsActivity> {
  @Override public Unbinder bind(final Finder finder, final OfferDetailsActivity target, Object source) {
    return new OfferDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
