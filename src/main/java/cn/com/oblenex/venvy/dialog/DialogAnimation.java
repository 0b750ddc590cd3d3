/*
 * Picks the DialogAnimator for each entrance effect, and createAnimator returns a new instance on
 * every call.
 */
package cn.com.oblenex.venvy.dialog;

import cn.com.oblenex.venvy.animation.DialogAnimator;
import cn.com.oblenex.venvy.animation.FlipBottomAnimation;
import cn.com.oblenex.venvy.animation.SlideInTopAnimation;

/**
 * Entrance effects of DgDialog: Flipv flips the dialog up from the bottom, Slidetop slides it in
 * from the top.
 */
public enum DialogAnimation {
    Flipv,
    Slidetop;

    /** A new animator for this effect. */
    public DialogAnimator createAnimator() {
        switch (this) {
            case Slidetop:
                return new SlideInTopAnimation();
            // Flipv, and any constant without its own case, gets the flip animation.
            default:
                return new FlipBottomAnimation();
        }
    }
}
