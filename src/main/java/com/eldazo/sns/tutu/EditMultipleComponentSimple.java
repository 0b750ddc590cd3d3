package com.eldazo.sns.tutu;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.common.EldaZoCommonMethod;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * Picks a photo from the TuSdk album, then opens it in the multi-function editor. The caller's
 * delegate gets the edited picture (result.imageSqlInfo.path).
 */
public class EditMultipleComponentSimple extends SimpleBase {

    public EditMultipleComponentSimple() {
        super(2, R.string.simple_EditMultipleComponent);
    }

    /** The picture handed to the editor. */
    public Bitmap bitmap;

    @Override
    public void showSimple(Activity activity, final TuSdkComponent.TuSdkComponentDelegate delegate) {
        if (activity == null)
            return;

        componentHelper = new TuSdkHelperComponent(activity);
        TuSdk.enableDebugLog(true);

        TuAlbumComponent album = TuSdkGeeV1.albumCommponent(componentHelper.activity(),
                new TuSdkComponent.TuSdkComponentDelegate() {
                    @Override
                    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                        // Nothing picked (album closed): nothing to edit.
                        if (result == null || result.imageSqlInfo == null) {
                            return;
                        }
                        openEditMultiple(result.imageSqlInfo.path, delegate);
                    }
                });
        album.setAutoDismissWhenCompleted(true).showComponent();
    }

    /**
     * 显示EditMultipleComponent
     */
    private void openEditMultiple(String path, TuSdkComponent.TuSdkComponentDelegate delegate) {
        TuEditMultipleComponent edit = TuSdkGeeV1.editMultipleCommponent(componentHelper.activity(), delegate);
        bitmap = EldaZoCommonMethod.get1920Bitmap(path);
        edit.setImage(bitmap).setAutoDismissWhenCompleted(true).showComponent();
    }
}
