/*
 * Fills ScanBarcodeActivity's scanner view, flashlight button, three text views and back button
 * from the layout. It routes back button clicks to onBackButtonClicked and keeps the back button's
 * view so that unbind can detach its listener. unbind clears the stored target first, so it may
 * run only once, and then nulls all six fields.
 */
package com.lorsavex.apper.presentation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScanBarcodeActivity_ViewBinding<T extends ScanBarcodeActivity> implements Unbinder {
  protected T target;

  private View viewBackButton;

  public ScanBarcodeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // This must be a DecoratedBarcodeView from the journeyapps barcode library; a missing or
    // differently typed view fails binding.
    target.barcodeScannerView = finder.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'barcodeScannerView'", DecoratedBarcodeView.class);
    target.switchFlashlightButton = finder.findRequiredViewAsType(source, R.id.switch_flashlight, "field 'switchFlashlightButton'", Button.class);
    target.scan_barcode_title_text_view = finder.findRequiredViewAsType(source, R.id.scan_barcode_title_text_view, "field 'scan_barcode_title_text_view'", TextView.class);
    target.scan_barcode_title_text_view_text = finder.findRequiredViewAsType(source, R.id.scan_barcode_title_text_view_text, "field 'scan_barcode_title_text_view_text'", TextView.class);
    target.scan_barcode_rule_text_view = finder.findRequiredViewAsType(source, R.id.scan_barcode_rule_text_view, "field 'scan_barcode_rule_text_view'", TextView.class);
    // Found as a plain View because it backs both a field and the click method, then cast to
    // Button for the field.
    view = finder.findRequiredView(source, R.id.scan_barcode_back_button, "field 'scan_barcode_back_button' and method 'onBackButtonClicked'");
    target.scan_barcode_back_button = finder.castView(view, R.id.scan_barcode_back_button, "field 'scan_barcode_back_button'", Button.class);
    viewBackButton = view;
    // Rapid repeat taps are filtered out before they reach onBackButtonClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barcodeScannerView = null;
    target.switchFlashlightButton = null;
    target.scan_barcode_title_text_view = null;
    target.scan_barcode_title_text_view_text = null;
    target.scan_barcode_rule_text_view = null;
    target.scan_barcode_back_button = null;

    // Detaching the listener drops its hold on the target.
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
  }
}
