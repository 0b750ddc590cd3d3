/*
 * Resumes the owning video view by calling its start method whenever the dialog this listener is
 * attached to is dismissed.
 */
package cn.com.oblenex.venvy.widget;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener{

    final VideoViewBase videoView;
    DialogDismissListener(VideoViewBase videoView){
        this.videoView = videoView;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        videoView.start();
    }
}
