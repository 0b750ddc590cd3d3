/*
 * Receives the player service from binding and keeps it and the bound flag on the fragment. When
 * everything is ready, it triggers opening through message 0.
 */
package cn.com.oblenex.venvy.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.oblenex.venvy.service.LocalBinder;

/**
 * Stores the bound service and starts opening once the surface is ready.
 */
final class ServiceConnectionImpl implements ServiceConnection {
    final VenvyVideoFragment fragment;

    ServiceConnectionImpl(VenvyVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must be a LocalBinder, or the cast throws ClassCastException.
        this.fragment.player = ((LocalBinder)binder).getService();
        this.fragment.serviceBound = true;

        // Opens only with a ready surface, a URI and platform 2 or 3. Otherwise binding just
        // stores the service.
        if((this.fragment.surfaceReady && this.fragment.mUri != null && this.fragment.mUrlPlatform == 2) || (this.fragment.surfaceReady && this.fragment.mUri != null && this.fragment.mUrlPlatform == 3)) {
            // playUrl is set before sending 0 because case 0 passes playUrl, not mUri, to
            // openVideo. Example: a ready surface, a URI and platform 3 open at once, while
            // platform 1 only stores the service.
            this.fragment.playUrl = this.fragment.mUri.toString();
            this.fragment.mPlayerHandler.sendEmptyMessage(0);
        }

    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Cleared so that later null checks on player see the service is gone.
        this.fragment.player = null;
        this.fragment.serviceBound = false;
    }
}
