/*
 * Callbacks for a surface's creation, change and destruction; only creation passes the holder.
 */
package cn.com.oblenex.venvy.widget;

import android.view.SurfaceHolder;

public interface SurfaceListener {

    void onSurfaceChanged();

    void onSurfaceDestroyed();

    void onSurfaceCreated(SurfaceHolder holder);
}
