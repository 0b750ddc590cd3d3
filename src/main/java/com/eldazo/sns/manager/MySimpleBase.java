package com.eldazo.sns.manager;

import android.app.Activity;

import org.lasque.tusdk.impl.components.base.TuSdkComponent;
import org.lasque.tusdk.impl.components.base.TuSdkHelperComponent;

/**
 * 简单示例基类
 * 
 *
 */
public abstract class MySimpleBase {

	/**
	 * 对应的组名
	 */
	public int groupId;

	/**
	 * Left null by the constructor; subclasses set it inside showSimple before they use it.
	 */
	public TuSdkHelperComponent componentHelper;

	/**
	 * 例子示例标题
	 */
	public int titleResId;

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
	public abstract void showSimple(Activity activity, String fileUrl, TuSdkComponent.TuSdkComponentDelegate delegate);

	/**
	 * 简单示例基类
	 * 
	 * @param groupId
	 * @param titleResId
	 */
	public MySimpleBase(int groupId, int titleResId )
	{
		// Both values are stored as given and are not checked, so the ids are only as valid as the
		// caller makes them.
		this.groupId = groupId;

		this.titleResId = titleResId;
	}
	
}
