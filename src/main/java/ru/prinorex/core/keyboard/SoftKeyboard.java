/*
 * Relays soft keyboard frame changes from a SoftKeyboardFrameObserver to registered listeners. The
 * constructor creates the observer for the activity and sets itself as its listener. Each reported
 * frame rectangle then goes unchanged to every listener in registration order.
 */
package ru.prinorex.core.keyboard;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.prinorex.core.FGXActivity;

public class SoftKeyboard implements SoftKeyboardFrameObserver.OnVirtualKeyboardFrameChangedListener {

    private final List<OnSoftKeyboardStateChangedListener> listeners;
    private final SoftKeyboardFrameObserver softKeyboardFrameObserver;
    private final FGXActivity activity;

    public SoftKeyboard(FGXActivity activity){
        this.activity = Objects.requireNonNull(activity, "activity");
        listeners = new ArrayList<>();
        softKeyboardFrameObserver = new SoftKeyboardFrameObserver(activity);
        softKeyboardFrameObserver.setListener(this);
    }


    public void addOnKeyboardStateChangedListener(OnSoftKeyboardStateChangedListener listener) {
        Objects.requireNonNull(listener, "listener");
        // Duplicate adds are ignored, so each listener receives a given frame once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnKeyboardStateChangedListener(OnSoftKeyboardStateChangedListener listener) {
        // Removing an unregistered listener does nothing.
        listeners.remove(listener);
    }

    @Override
    public void onVirtualKeyboardFrameChanged(Rect frame) {
        // Listeners should not add or remove listeners from inside onFrameChanged, because the
        // ArrayList iteration may throw ConcurrentModificationException.
        for (OnSoftKeyboardStateChangedListener listener : listeners) {
            listener.onFrameChanged(frame);
        }
    }

    public SoftKeyboardFrameObserver getSoftKeyboardFrameObserver() {
        return softKeyboardFrameObserver;
    }

}
