/*
 * Opens the TuSdk multi-function image editor on one image file. showSimple binds a helper to the
 * activity, turns on the SDK's debug logging, then calls openEditMultiple. openEditMultiple builds
 * the editor, loads the file as a bitmap and shows it.
 */
package com.eldazo.sns.manager;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.common.EldaZoCommonMethod;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.base.TuSdkComponent;
import org.lasque.tusdk.impl.components.base.TuSdkHelperComponent;

/**
 * 多功能编辑组件 示例
 * 
 *
 */
public class MyEditMultipleComponentSimple extends MySimpleBase {

	/**
	 * Replaced by each openEditMultiple call with the bitmap last given to the editor, and null
	 * before the first call.
	 */
	public Bitmap bitmap;

	public MyEditMultipleComponentSimple() {
		super( 2, R.string.simple_EditMultipleComponent );
	}

	/**
	 * 显示简单的例子
	 * 
	 * @param activity
	 *            Android视图上下文
	 * @param fileUrl
	 *            图片路径
	 * @param delegate
	 *            组件委托
	 */
	@Override
	public void showSimple(Activity activity, String fileUrl, TuSdkComponent.TuSdkComponentDelegate delegate ) {
		// With a null activity no helper is created and componentHelper keeps its earlier value.
		if (activity == null) return;
		// openEditMultiple takes its activity from this helper, so the helper must be set before
		// that call.
		componentHelper = new TuSdkHelperComponent(activity);
		TuSdk.enableDebugLog(true);
		openEditMultiple(activity, fileUrl, delegate);
	}

	/**
	 * 显示多功能编辑
	 * 
	 * @param context
	 *            Activity 当前Context
	 * @param fileUrl
	 *            图片路径
	 * @param delegate
	 *            组件委托
	 */
	private void openEditMultiple(Activity context, String fileUrl, TuSdkComponent.TuSdkComponentDelegate delegate) {
		// 组件实例化
		TuEditMultipleComponent component = TuSdk.editMultipleCommponent(componentHelper.activity(),delegate);
		// 加载图片
		 bitmap = EldaZoCommonMethod.get1920Bitmap(fileUrl);

		// 隐藏组件时自动关闭Activity
		component.setAutoDismissWhenCompleted(true);

		component.setImage(bitmap).showComponent();

	}

}
