/*
 * Subclass of MediaControllerBase whose overrides each call straight through to the superclass. It
 * therefore keeps the base popup set up in the constructors, along with the empty hooks such as
 * show, hide and setMediaPlayer.
 */
package cn.com.oblenex.venvy.param;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.com.oblenex.venvy.mediacontoller.MediaControllerBase;

import java.util.List;

public class JjMediaContoller extends MediaControllerBase {

    public JjMediaContoller(Context context) {
        super(context);
    }

    public JjMediaContoller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        super.setMediaPlayer(player);
    }

    public boolean isShowing() {
        return super.isShowing();
    }

    public void getVideoQuality(List<Integer> mQuality) {
        super.getVideoQuality(mQuality);
    }

    public void setFileName(String filename) {
        super.setFileName(filename);
    }

    /**
     * Passes w, h and the reference view on unchanged; the base class resizes the popup.
     */
    public void setMediaControllerSize(int w, int h, View v) {
        super.setMediaControllerSize(w, h, v);
    }

    public void hide() {
        super.hide();
    }

    public void show(int timeout) {
        super.show(timeout);
    }

    public void show() {
        super.show();
    }

}
