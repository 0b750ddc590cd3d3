/*
 * Layout parameters built from an existing ViewGroup.LayoutParams that add integer x and y
 * positions.
 */
package cn.com.oblenex.venvy.widget;

import android.view.ViewGroup;

public final class PositionLayoutParams extends ViewGroup.LayoutParams {
	public int x;
	public int y;

	public PositionLayoutParams(ViewGroup.LayoutParams p) {
		super(p);
	}
}
