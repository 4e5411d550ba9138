package priberix.com.gps.util;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * Barcode capture screen handed to IntentIntegrator; uses the library's default layout.
 */
public class ToolbarCaptureActivity extends CaptureActivity {
}
