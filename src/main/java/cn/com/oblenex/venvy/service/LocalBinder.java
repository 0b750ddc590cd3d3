/*
 * Binder returned from the player service's onBind; getService hands bound clients the service
 * instance itself.
 */
package cn.com.oblenex.venvy.service;

import android.os.Binder;

public final class LocalBinder extends Binder {

    final VenvyPlayerService service;

    public LocalBinder(VenvyPlayerService player) {
        service = player;
    }

    public final VenvyPlayerService getService() {
        return service;
    }
}
