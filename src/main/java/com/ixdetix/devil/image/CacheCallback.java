/*
 * Contract for a bitmap cache keyed by url together with target width and height.
 */
package com.ixdetix.devil.image;

import android.graphics.Bitmap;

public interface CacheCallback {

	public Bitmap readCache(String url, int width, int height);

	public boolean writeCache(String url, Bitmap map, int width, int height);
}
