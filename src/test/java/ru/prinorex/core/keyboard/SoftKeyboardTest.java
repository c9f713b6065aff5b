/*
 * Checks how SoftKeyboard on an FGXActivity reports the on-screen keyboard. The keyboard takes its
 * frame from the IME inset of dispatched window insets and sends each change once to each
 * registered listener. The activity's own insets listener receives the system bar insets. The
 * dispatches repeat, remove a listener and hide the keyboard, and the recorded calls show that
 * duplicates and unchanged insets are not reported again.
 */
package ru.prinorex.core.keyboard;

import static org.junit.Assert.assertEquals;
import static ru.prinorex.Calls.record;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.prinorex.core.FGXActivity;
import ru.prinorex.core.OnActivityWindowInsetsListener;
import stubs.AppLauncher;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {

    /**
     * System bars take 24 pixels at the top and 48 at the bottom; the keyboard takes
     * keyboardHeight at the bottom, and 0 means hidden.
     */
    private static WindowInsets insets(int keyboardHeight) {
        return new WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48))
                .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, keyboardHeight)).build().toWindowInsets();
    }

    @Test
    public void keyboardFrameReachesEachListenerOnceWhenItChanges() {
        // Points the application's nativeLibraryDir at java.library.path before the activity is
        // built.
        AppLauncher.installNativeLibraries(RuntimeEnvironment.getApplication());
        FGXActivity activity = Robolectric.buildActivity(FGXActivity.class).setup().get();
        List<String> first = new ArrayList<>(), second = new ArrayList<>(), bars = new ArrayList<>();
        OnSoftKeyboardStateChangedListener firstListener = record(OnSoftKeyboardStateChangedListener.class, first);
        SoftKeyboard keyboard = activity.getSoftKeyboard();
        keyboard.addOnKeyboardStateChangedListener(firstListener);
        // The listener is added twice, yet first records a single call, so a repeated add does not
        // double delivery.
        keyboard.addOnKeyboardStateChangedListener(firstListener);
        keyboard.addOnKeyboardStateChangedListener(record(OnSoftKeyboardStateChangedListener.class, second));
        activity.setOnActivityWindowInsetsListener(record(OnActivityWindowInsetsListener.class, bars));

        android.view.View decor = activity.getWindow().getDecorView();
        decor.dispatchApplyWindowInsets(insets(300));
        // Identical insets dispatched again bring no new call to any list.
        decor.dispatchApplyWindowInsets(insets(300));
        keyboard.removeOnKeyboardStateChangedListener(firstListener);
        // After removal, only second sees the keyboard hide, which arrives as an empty Rect.
        decor.dispatchApplyWindowInsets(insets(0));

        // The keyboard frame spans the full decor width and the bottom 300 pixels, so its top is
        // decor height minus 300.
        String band = "onFrameChanged[Rect(0, " + (decor.getHeight() - 300) + " - " + decor.getWidth() + ", " + decor.getHeight() + ")]";
        assertEquals(Collections.singletonList(band), first);
        assertEquals(Arrays.asList(band, "onFrameChanged[Rect(0, 0 - 0, 0)]"), second);
        // Three dispatches with the same bar insets reach the activity listener once.
        assertEquals(Collections.singletonList("onChanged[0, 24, 0, 48]"), bars);
    }
}
