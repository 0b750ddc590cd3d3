/*
 * Callback interface for clicks on a second and a third button.
 */
package com.eldazo.sns.listener;

public interface MoreTwoBtnListener {
	
	void onSecondBtnClick();
	
	void onThirdBtnClick();

}
