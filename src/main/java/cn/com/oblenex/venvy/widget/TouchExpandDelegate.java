/*
 * Enlarges a child view's touch target to a region sized as fractions of its parent's hit
 * rectangle. install sets an instance as the parent's touch delegate, and onTouchEvent then
 * forwards to the child each gesture whose down lands in that region. Forwarded events are moved
 * to the child's centre, or to (-1, -1) once a move or up leaves the region. The pressed flag
 * links a down to the later events of the same gesture.
 */
package cn.com.oblenex.venvy.widget;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

public final class TouchExpandDelegate extends TouchDelegate {

    private boolean                     pressed;
    private Rect                        hitRect     = new Rect();
    private Rect                        lastHitRect = new Rect();
    private Rect                        expandedRect = new Rect();
    private View                        childView;
    private View                        parentView;
    private RectF                       expandFraction;

    private TouchExpandDelegate(View parentView, View childView, RectF expandFraction) {
        // The empty bounds given to the base class go unused, because onTouchEvent is overridden
        // without calling super.
        super(new Rect(0, 0, 0, 0), childView);
        this.parentView= parentView;
        this.childView = childView;
        this.expandFraction = expandFraction;
    }

    public static void install(View parentView, View childView, RectF expandFraction) {
        parentView.setTouchDelegate(new TouchExpandDelegate(parentView, childView, expandFraction));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean hit = true;
        boolean processed = false;
        parentView.getHitRect(hitRect);
        // The region is rebuilt only when the parent's hit rectangle changes; e.g. a 200x100
        // parent with fractions (0.1, 0.2, 0.9, 0.8) gives (20, 20, 180, 80).
        if (!hitRect.equals(lastHitRect)) {
            lastHitRect.set(hitRect);
            int width = lastHitRect.width();
            int height = lastHitRect.height();
            expandedRect.left = (int) (expandFraction.left * width);
            expandedRect.top = (int) (expandFraction.top * height);
            expandedRect.right = (int) (expandFraction.right * width);
            expandedRect.bottom = (int) (expandFraction.bottom * height);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean sendToDelegate;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a down inside the region starts forwarding; later events depend on the
                // pressed flag set here.
                if (expandedRect.contains(x, y)) {
                    pressed = sendToDelegate = true;
                } else {
                    sendToDelegate = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel reaches the child only if it saw the down, and it ends the gesture.
                sendToDelegate = pressed;
                pressed = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                sendToDelegate = pressed;

                // pressed stays set here, so a move that returns to the region is forwarded as a
                // hit again.
                if (sendToDelegate && !expandedRect.contains(x, y)) {
                    hit = false;
                }
                break;
            default:
                // Any other action, such as a secondary pointer, is never forwarded.
                sendToDelegate = false;
        }
        if (sendToDelegate) {
            if (hit) {
                // The centre always lies inside the child, so the child treats the touch as on
                // itself however far the expanded region reaches.
                event.setLocation(childView.getWidth() / 2, childView.getHeight() / 2);
            } else {
                // A point outside any view's bounds lets the child see the touch as having left
                // it.
                event.setLocation(-1, -1);
            }
            processed = childView.dispatchTouchEvent(event);
        }
        return processed;
    }


}
