package com.eldazo.sns.manager;

import android.app.Activity;

import org.lasque.tusdk.impl.components.base.TuSdkComponent;
import org.lasque.tusdk.impl.components.base.TuSdkHelperComponent;

/**
 * 简单示例基类
 * 
 *
 */
public abstract class SimpleBase {

	/**
	 * 对应的组名
	 */
	public int groupId;

	/**
	 * Left null here; a subclass has to assign it in showSimple before opening a component.
	 */
	public TuSdkHelperComponent componentHelper;

	/**
	 * 例子示例标题
	 */
	public int titleResId;

	/**
	 * 显示简单的例子
	 * 
	 * @param context
	 *            Android视图上下文
	 * @param delegate
	 *            组件委托
	 */
	public abstract void showSimple(Activity context, TuSdkComponent.TuSdkComponentDelegate delegate);

	/**
	 * 简单示例基类
	 * 
	 * @param groupId
	 * @param titleResId
	 */
	public SimpleBase(int groupId, int titleResId ) {
		// Both ids are stored without any check; the title is a string resource id.
		this.groupId = groupId;

		this.titleResId = titleResId;

	}

}
