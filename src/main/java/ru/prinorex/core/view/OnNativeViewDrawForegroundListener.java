package ru.prinorex.core.view;

import android.graphics.Canvas;

public interface OnNativeViewDrawForegroundListener {

    /**
     * Given the canvas of the view's foreground pass, drawn over its content.
     */
    void onDrawForeground(Canvas canvas);
}
