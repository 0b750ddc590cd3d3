// Stand-in for the ZBar barcode scanner's capture screen: scanning needs the camera and ZBar's
// native decoder, so this screen closes at once without a result.
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
