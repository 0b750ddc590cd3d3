// Stand-in for the TuSdk photo-editing SDK: the album picker. It has no album screen;
// showComponent hands back the newest picture on the device (MediaStore) as
// result.imageSqlInfo.path, or a null result when the device holds none.
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuAlbumComponent extends TuSdkComponent {

    public TuAlbumComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuAlbumComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        // There is no album screen to close.
        return this;
    }

    public void showComponent() {
        TuSdkResult result = null;
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = new TuSdkResult();
                result.imageSqlInfo = new TuSdkResult.ImageSqlInfo();
                result.imageSqlInfo.path = cursor.getString(0);
            }
            cursor.close();
        }
        delegate.onComponentFinished(result, null, null);
    }
}
