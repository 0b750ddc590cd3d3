/*
 * Registered on a surface holder, it records the new holder on the VideoSurfaceView and passes
 * create, change and destroy events to that view's listener whenever one is set.
 */
package cn.com.oblenex.venvy.widget;

import android.view.SurfaceHolder;

/**
 * Passes surface events to the view's listener, which may be null.
 */
final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoSurfaceView surfaceView;

    VideoSurfaceCallback(VideoSurfaceView videoSurfaceView) {
        surfaceView = videoSurfaceView;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Keeps the screen on while a surface exists.
        holder.setKeepScreenOn(true);
        // The listener is read again on each event, so one that is set or cleared later takes
        // effect at the next event.
        if (surfaceView.listener != null) {
            surfaceView.listener.onSurfaceChanged();
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored before the listener runs, so the listener can use it.
        surfaceView.mSurfaceHolder = holder;
        if (surfaceView.listener != null) {
            surfaceView.listener.onSurfaceCreated(holder);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // On destroy only the listener is told; surfaceView.mSurfaceHolder keeps the old holder.
        if (surfaceView.listener != null) {
            surfaceView.listener.onSurfaceDestroyed();
        }
    }
}
