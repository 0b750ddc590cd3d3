/*
 * Single-method callback that receives a VenvyFragment to record as selected.
 */
package cn.com.oblenex.venvy.param;

import cn.com.oblenex.venvy.base.VenvyFragment;

public interface BackHandledInterface{
	public abstract void setSelectedFragment(VenvyFragment backHandledFragment);
}
