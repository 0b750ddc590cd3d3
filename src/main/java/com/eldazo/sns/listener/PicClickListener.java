/*
 * Callback interface that receives the id of a clicked picture as a long.
 */
package com.eldazo.sns.listener;

public interface PicClickListener {

	void onPicClick(long id);

}
