/*
 * Callback interface for a click on a second button; it has one method and no state.
 */
package com.eldazo.sns.listener;

public interface MoreOneBtnListener {

	void onSecondBtnClick();
}
