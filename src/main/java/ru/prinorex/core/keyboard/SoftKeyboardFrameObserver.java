package ru.prinorex.core.keyboard;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Objects;

import ru.prinorex.core.FGXActivity;

/**
 * Watches the activity window's IME insets and reports the band at the bottom of the window that
 * the soft keyboard covers (an empty rect while it is hidden), each time that band changes.
 */
public class SoftKeyboardFrameObserver {

    private final Rect frame = new Rect();
    private OnVirtualKeyboardFrameChangedListener listener;

    public SoftKeyboardFrameObserver(FGXActivity activity) {
        View decorView = Objects.requireNonNull(activity, "activity").getWindow().getDecorView();
        // A view holds one such listener, so this replaces any set on the decor view before.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, (v, insets) -> {
            int imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            // Example: decor height 2000 and IME bottom inset 800 give Rect(0, 1200, width, 2000);
            // a zero inset gives an empty rect.
            Rect newFrame = imeBottom > 0 ? new Rect(0, v.getHeight() - imeBottom, v.getWidth(), v.getHeight()) : new Rect();
            // Only changes are reported, so repeated inset passes with the same keyboard stay
            // quiet.
            if (!newFrame.equals(frame)) {
                frame.set(newFrame);
                if (listener != null) {
                    listener.onVirtualKeyboardFrameChanged(newFrame);
                }
            }
            // The views below still get the insets, FGXActivity's content layout among them.
            return ViewCompat.onApplyWindowInsets(v, insets);
        });
    }

    /**
     * Null stops reports; the frame is still tracked, so the next listener hears only later
     * changes.
     */
    public void setListener(OnVirtualKeyboardFrameChangedListener listener) {
        this.listener = listener;
    }

    public interface OnVirtualKeyboardFrameChangedListener {

        void onVirtualKeyboardFrameChanged(Rect frame);
    }
}
