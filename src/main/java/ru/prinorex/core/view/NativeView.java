/*
 * A plain View whose drawing and touch handling can be extended from outside: optional listeners
 * draw onto the canvas after the view's own content and after its foreground, and a hit-test flag
 * decides whether touch events are handled at all.
 */
package ru.prinorex.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class NativeView extends View implements NativeDrawable, NativeHitTestable {

    private OnNativeViewDrawListener onDrawListener;
    private OnNativeViewDrawForegroundListener onDrawForegroundListener;
    private boolean hitTest;

    public NativeView(Context context) {
        super(context);
        // Touches are accepted until setHitTest(false) is called.
        hitTest = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (onDrawListener != null) {
            onDrawListener.onDraw(canvas);
        }
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        if (onDrawForegroundListener != null) {
            onDrawForegroundListener.onDrawForeground(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With hit testing off the view returns false and consumes nothing, so the parent may
        // offer the event to other views.
        return hitTest && super.dispatchTouchEvent(event);
    }

    @Override
    public boolean getHitTest() {
        return hitTest;
    }

    @Override
    public void setHitTest(boolean hitTest) {
        this.hitTest = hitTest;
    }

    public void setOnDrawForegroundListener(OnNativeViewDrawForegroundListener listener) {
        this.onDrawForegroundListener = listener;
    }

    @Override
    public void setOnDrawListener(OnNativeViewDrawListener listener) {
        this.onDrawListener = listener;
    }
}
