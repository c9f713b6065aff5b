package ru.prinorex.core.view;

public interface NativeDrawable {

    /**
     * Sets the listener that is given the view's canvas to draw on.
     */
    void setOnDrawListener(OnNativeViewDrawListener listener);
}
