/*
 * A barcode scanner screen built on the ZXing embedded CaptureManager. onCreate inflates
 * zxing_capture, finds the DecoratedBarcodeView and starts decoding. Pause, resume, destroy and
 * save-state are passed to the manager whenever one exists. The onCreate Bundle is kept so that a
 * granted permission for request 100 can restart capture from the same state.
 */
package com.app.mazade.ubuy;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.telsavio.R;

public class CaptureBarCodeActivity extends AppCompatActivity {
    public CaptureManager captureManager;
    public DecoratedBarcodeView barcodeView;
    /**
     * The Bundle passed to onCreate, which is null on a fresh launch; it is reused when capture
     * restarts after a permission result.
     */
    public Bundle savedState;

    /**
     * Creates a new CaptureManager on each call and replaces any earlier one. initializeFromIntent
     * reads scanner options from the launching Intent and the given state before decode() starts
     * scanning, so barcodeView must already be set.
     */
    public final void startCapture(Bundle bundle) {
        this.captureManager = new CaptureManager(this, this.barcodeView);
        this.captureManager.initializeFromIntent(getIntent(), bundle);
        this.captureManager.decode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.savedState = bundle;
        setContentView(R.layout.zxing_capture);
        this.barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        startCapture(bundle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Copied to a local and null-checked, so the call is skipped when no manager has been
        // created.
        CaptureManager manager = this.captureManager;
        if (manager != null) {
            manager.onDestroy();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The scanner view gets the key first; the default handling runs only when the view does
        // not consume it.
        return this.barcodeView.onKeyDown(keyCode, keyEvent) || super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        CaptureManager manager = this.captureManager;
        if (manager != null) {
            manager.onPause();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 100 is handled; any other permission result is ignored.
        if (requestCode != 100) {
            return;
        }
        int length = permissions.length;
        // Each result is acted on separately and the loop is bounded by permissions.length. With
        // results [granted, denied], capture restarts and then the activity finishes. Empty arrays
        // do nothing.
        for (int i = 0; i < length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                startCapture(this.savedState);
            } else {
                finish();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        CaptureManager manager = this.captureManager;
        if (manager != null) {
            manager.onResume();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The manager's state is added to the same Bundle after the framework saves its own.
        super.onSaveInstanceState(bundle);
        CaptureManager manager = this.captureManager;
        if (manager != null) {
            manager.onSaveInstanceState(bundle);
        }
    }
}
