package ru.prinorex.core.view;

import android.graphics.Canvas;

public interface OnNativeViewDrawListener {

    /**
     * Given the canvas of the view's draw pass.
     */
    void onDraw(Canvas canvas);
}
