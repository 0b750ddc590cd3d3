// Stand-in for the TuSdk photo-editing SDK: the helper that keeps the activity hosting its
// components.
package org.lasque.tusdk.modules.components;

import android.app.Activity;

public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public Activity activity() {
        return activity;
    }
}
