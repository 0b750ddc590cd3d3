/*
 * Pauses the player service when the phone starts ringing: if playback is active it calls stop()
 * and records state 3 through setState. Every other call state is ignored.
 */
package cn.com.oblenex.venvy.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {

    final VenvyPlayerService service;

    CallStateListener(VenvyPlayerService player) {
        service = player;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {

            case TelephonyManager.CALL_STATE_RINGING:
                if (service.isPlaying()) {
                    service.stop();
                    service.setState(3);
                }
                break;

            default:
                break;

        }
    }
}
