/*
 * Opens the SDK's multiple-edit component on a bitmap loaded from the result string, and reports
 * back through the caller's delegate. showSimple must run before openEditMultiple, because it
 * creates the component helper whose activity hosts the editor.
 */
package com.eldazo.sns.tutu;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.common.EldaZoCommonMethod;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class MyEditMultipleComponentSimple extends MySimpleBase {
    public MyEditMultipleComponentSimple() {
        // Group id 2 and the title string resource identify this sample.
        super(2, R.string.simple_EditMultipleComponent);
    }
  /**
   * Holds the bitmap last given to the editor; it stays public and reachable after showSimple
   * returns.
   */
  public Bitmap bitmap;
    /**
     * 运行示例
     */
    @Override
    public void showSimple(Activity activity, String result, TuSdkComponent.TuSdkComponentDelegate delegate) {
        if (activity == null)
            return;

        componentHelper = new TuSdkHelperComponent(activity);
        TuSdk.enableDebugLog(true);

        this.openEditMultiple(activity, result,delegate);
    }

    /**
     * 显示EditMultipleComponent
     * @param activity
     * @param result
     * @param delegate
     */
    private void openEditMultiple(Activity activity, String result,TuSdkComponent.TuSdkComponentDelegate delegate) {
        // Uses the helper's activity, so componentHelper must already be set or this call fails.
        TuEditMultipleComponent _Edit = TuSdkGeeV1.editMultipleCommponent(componentHelper.activity(), delegate);
        
        bitmap=EldaZoCommonMethod.get1920Bitmap(result);
        // Auto-dismiss makes the editor close itself when editing completes.
        _Edit.setImage(bitmap).setAutoDismissWhenCompleted(true)
            .showComponent();
    }
}
