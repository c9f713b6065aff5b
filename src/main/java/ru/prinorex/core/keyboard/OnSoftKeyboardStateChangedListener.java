/*
 * Receives a Rect that describes the soft keyboard's frame whenever that frame changes.
 */
package ru.prinorex.core.keyboard;

import android.graphics.Rect;

public interface OnSoftKeyboardStateChangedListener {

    void onFrameChanged(Rect frame);
}
