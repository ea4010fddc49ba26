/*
 * Hands Butter Knife's bind call for ScanBarcodeActivity to ScanBarcodeActivity_ViewBinding, whose
 * constructor does every lookup; the returned Unbinder reverses them.
 */
package com.lorsavex.apper.presentation.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScanBarcodeActivity_ViewBinder implements ViewBinder<ScanBarcodeActivity> {
  @Override public Unbinder bind(final Finder finder, final ScanBarcodeActivity target, Object source) {
    return new ScanBarcodeActivity_ViewBinding<>(target, finder, source);
  }
}
