// Stand-in for the TuSdk photo-editing SDK: the entry point that creates its album and editors.
package org.lasque.tusdk;

import android.app.Activity;

import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent.TuSdkComponentDelegate;

public class TuSdkGeeV1 {

    public static TuEditMultipleComponent editMultipleCommponent(Activity activity,
            TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(activity, delegate);
    }

    public static TuAlbumComponent albumCommponent(Activity activity, TuSdkComponentDelegate delegate) {
        return new TuAlbumComponent(activity, delegate);
    }
}
