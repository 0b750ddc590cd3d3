// Stand-in for the TuSdk photo-editing SDK: the multi-function editor. It has no editing screen;
// showComponent hands back the picture it was given unchanged: it saves the bitmap to a new JPEG
// in the activity's cache folder and calls the delegate at once with that file as
// result.imageSqlInfo.path. With no picture (or none that can be saved) the editor finishes nothing.
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TuEditMultipleComponent extends TuSdkComponent {
    private Bitmap image;

    public TuEditMultipleComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditMultipleComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        // There is no editor screen to close.
        return this;
    }

    public void showComponent() {
        if (image == null) {
            return;
        }
        File file;
        try {
            file = File.createTempFile("tusdk_", ".jpg", activity.getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            try {
                image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return;
        }
        TuSdkResult result = new TuSdkResult();
        result.imageSqlInfo = new TuSdkResult.ImageSqlInfo();
        result.imageSqlInfo.path = file.getAbsolutePath();
        delegate.onComponentFinished(result, null, null);
    }
}
