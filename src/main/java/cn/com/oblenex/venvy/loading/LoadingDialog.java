/*
 * Dialog built only through create, which applies the dialog style and blocks outside touches;
 * setPercent updates its one text view.
 */
package cn.com.oblenex.venvy.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.oblenex.venvy.util.ResourceUtils;

/**
 * Buffering dialog shown centred on screen; build it with create.
 */
public final class LoadingDialog extends Dialog {
	private TextView loadingText;

	private LoadingDialog(Context context, int theme) {
		super(context, theme);
		WindowManager.LayoutParams layoutParams = getWindow()
				.getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		// Layout and view ids are resolved by name at run time, and the content must be set before
		// findViewById can find the text view.
		setContentView(ResourceUtils.getLayoutId(context, "venvy_video_ijk_load_sdk"));
		loadingText = (TextView) this.findViewById(ResourceUtils
				.getViewId(context, "sdk_sdk_ijk_load_buffer_text"));
	}

	public static LoadingDialog create(Context context) {
		LoadingDialog dialog = new LoadingDialog(context,
				ResourceUtils.getStyleId(context, "venvy_sdk_dialog_dg_style"));
		// Touching outside does not close it, so it stays until code dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public void setPercent(String percent) {
		// Example: "40" shows as "40%".
		loadingText.setText(percent + "%");
	}
}
