/*
 * Subclass of the barcode scanner's capture screen that adds no behaviour of its own.
 */
package com.melsano.haccp.ui.activities;

import com.journeyapps.barcodescanner.CaptureActivity;

public final class CaptureActivityPortrait extends CaptureActivity {

}
