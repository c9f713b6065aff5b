/*
 * A Button with an outside draw hook and a hit-test switch, plus setTransparent, which swaps
 * between its original background and the theme's selectable-item background, resolved once into a
 * static id shared by all instances.
 */
package ru.prinorex.core.view.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.Button;

import ru.prinorex.core.view.NativeDrawable;
import ru.prinorex.core.view.NativeHitTestable;
import ru.prinorex.core.view.OnNativeViewDrawListener;

public class NativeButton extends Button implements NativeDrawable, NativeHitTestable {

    private OnNativeViewDrawListener listener;
    private boolean hitTest;

    private Drawable defaultBackground;
    private static int transparentRes = 0;

    public NativeButton(Context context) {
        super(context);

        hitTest = true;
        // Kept so setTransparent(false) can restore the background the button was created with.
        defaultBackground = getBackground();

        // Zero means not yet resolved; the first button's theme fixes the id for every later
        // button, even one created under another theme.
        if (transparentRes == 0) {
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            transparentRes = outValue.resourceId;
        }
    }

    public void setTransparent(boolean value) {
        if (value) {
            setBackgroundResource(transparentRes);
        } else {
            setBackground(defaultBackground);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            listener.onDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Skipping the superclass call means no press state or click while hit testing is off.
        return hitTest && super.dispatchTouchEvent(event);
    }
    @Override
    public boolean getHitTest() {
        return this.hitTest;
    }
    @Override
    public void setHitTest(boolean value) {
        this.hitTest = value;
    }
    @Override
    public void setOnDrawListener(OnNativeViewDrawListener listener) {
        this.listener = listener;
    }
}
