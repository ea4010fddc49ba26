/*
 * Runs the scan screen. After binding views, onCreate sets the title and rule texts from the
 * intent, wires the torch button, and then creates the CaptureManager and starts decoding. Each
 * later lifecycle, saved-state and permission callback is forwarded to that manager, so those
 * calls rely on onCreate having assigned it.
 */
package com.lorsavex.apper.presentation.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.lorsavex.apper.R;

/**
 * Scans a member card or, with the extra TYPE_VIEW=bill, a bill. The CaptureManager finishes with
 * RESULT_OK and the scanned text under "SCAN_RESULT"; the back button finishes with
 * RESULT_CANCELED.
 */
public class ScanBarcodeActivity extends BaseActivity {
    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView barcodeScannerView;

    @BindView(R.id.switch_flashlight)
    Button switchFlashlightButton;

    @BindView(R.id.scan_barcode_title_text_view)
    TextView scan_barcode_title_text_view;

    @BindView(R.id.scan_barcode_title_text_view_text)
    TextView scan_barcode_title_text_view_text;

    @BindView(R.id.scan_barcode_rule_text_view)
    TextView scan_barcode_rule_text_view;

    @BindView(R.id.scan_barcode_back_button)
    Button scan_barcode_back_button;

    private CaptureManager capture;

    /**
     * Mirrors the torch as the torch listener reports it, not as clicks request it, so the button
     * acts on the state the scanner view has confirmed.
     */
    private boolean torchOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_barcode);
        ButterKnife.bind(this);
        // Both setups touch bound views, so they must come after ButterKnife.bind.
        setupTexts();
        setupFlashlight();

        capture = new CaptureManager(this, barcodeScannerView);
        // Reads the scan options from the launching intent and restores any saved state before
        // decode starts scanning.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    private void setupTexts() {
        // A missing or other TYPE_VIEW value falls to the card texts. Calling equals on the
        // literal keeps a null extra from throwing.
        if ("bill".equals(getIntent().getStringExtra("TYPE_VIEW"))) {
            scan_barcode_title_text_view.setText(R.string.scan_barcode_title_bill);
            scan_barcode_rule_text_view.setText(R.string.scan_barcode_rule_bill);
        } else {
            scan_barcode_title_text_view.setText(R.string.scan_barcode_title_card);
            scan_barcode_rule_text_view.setText(R.string.scan_barcode_rule_card);
        }
    }

    /**
     * The button switches the torch; its text follows the torch's state.
     */
    private void setupFlashlight() {
        // Starts with the turn-on label, matching torchOn's initial false.
        switchFlashlightButton.setText(R.string.turn_on_flashlight);
        barcodeScannerView.setTorchListener(new DecoratedBarcodeView.TorchListener() {
            @Override
            public void onTorchOn() {
                torchOn = true;
                switchFlashlightButton.setText(R.string.turn_off_flashlight);
            }

            @Override
            public void onTorchOff() {
                torchOn = false;
                switchFlashlightButton.setText(R.string.turn_on_flashlight);
            }
        });
        switchFlashlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the view to switch. torchOn and the label change when the listener
                // reports back.
                if (torchOn)
                    barcodeScannerView.setTorchOff();
                else
                    barcodeScannerView.setTorchOn();
            }
        });
    }

    @OnClick(R.id.scan_barcode_back_button)
    void onBackButtonClicked() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The manager saves its state after the activity's own, into the same bundle, and
        // initializeFromIntent reads it back.
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
