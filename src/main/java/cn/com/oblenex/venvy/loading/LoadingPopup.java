/*
 * A popup that inflates a loading layout, looked up by name through ResourceUtils, and shows a
 * buffer percentage in its text view. It fills the parent by default, setLayout can resize it, and
 * show places it at the top of the inflated root view with no offset.
 */
package cn.com.oblenex.venvy.loading;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.oblenex.venvy.util.ResourceUtils;

public final class LoadingPopup extends PopupWindow {
	private TextView loadingText;
	private View mRootView;
	public LoadingPopup(Activity activity) {
		super(activity);
		LayoutInflater layout = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View view = layout.inflate(ResourceUtils.getLayoutId(activity, "venvy_video_two_way_pop_sdk"), null);
    	loadingText = (TextView) view.findViewById(ResourceUtils.getViewId(activity, "sdk_ijk_load_buffer_text"));
		mRootView = view.findViewById(ResourceUtils.getViewId(activity, "sdk_load_root"));
    	setContentView(view);
    	// With a null background drawable, nothing is drawn behind the inflated content.
    	setBackgroundDrawable(null);
    	setOutsideTouchable(true);
    	setWidth(LayoutParams.MATCH_PARENT);
    	setHeight(LayoutParams.MATCH_PARENT);
	}
	
	public void setPercent(String percent) {
		// Appends the percent sign, so a value of "42" shows "42%".
		loadingText.setText(percent + "%");
	}
	
	public void setLayout(int width,int height) {
		setWidth(width);
    	setHeight(height);
	}
	
	public void show() {
    	this.showAtLocation(mRootView, Gravity.TOP, 0, 0);
	}
}
