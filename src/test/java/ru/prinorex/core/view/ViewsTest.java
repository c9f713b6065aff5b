/*
 * Tests the core widgets, the dialog fragment and the rotation gesture detector under Robolectric.
 * draw(...) measures, lays out and draws a view into a bitmap, and touch(...) builds multi-pointer
 * events. Each test drives one component through these helpers and checks pixels, bounds,
 * hit-testing or the recorded listener calls. The calls list gathers what the recording proxies
 * saw, and names(...) reduces it to method names for comparison.
 */
package ru.prinorex.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.prinorex.Calls.names;
import static ru.prinorex.Calls.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.prinorex.core.anim.ViewBounds;
import ru.prinorex.core.dialogs.NativeDialogFragment;
import ru.prinorex.core.gestures.RotationGestureDetector;
import ru.prinorex.core.view.button.NativeButton;
import ru.prinorex.core.view.cardview.CardView;
import ru.prinorex.core.view.layout.NativeLayout;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * The activity is set up, so content views get a window and layout passes run on its main
     * looper.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit creates a new instance per test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Measures the view as exactly size by size and places it at the origin before drawing. The
     * view needs no window, and the bitmap starts transparent.
     */
    private static Bitmap draw(View view, int size) {
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Coordinates come in x,y pairs, one per pointer, and pointer ids are 0, 1 and so on.
     * touch(MOVE, 0, 0, 100, 10) gives two pointers; an odd trailing value is dropped by the
     * integer division.
     */
    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, the meta state, device, edge flags, source and flags are all
        // 0, and both precisions are 1.
        return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void viewBoundsPlaceAChildOfANativeLayout() {
        NativeLayout layout = new NativeLayout(activity);
        activity.setContentView(layout);
        View child = new View(activity);
        View other = new View(activity);
        layout.addView(child);
        // other is never added to the layout, so it only carries plain 5x5 params.
        other.setLayoutParams(new ViewGroup.LayoutParams(5, 5));
        new ViewBounds(child).setBounds(new Rect(10, 20, 110, 70));
        new ViewBounds(other).setBounds(new Rect(10, 20, 110, 70));
        // Running the pending main looper work lets the layout pass that places child finish
        // before its edges are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new Rect(10, 20, 110, 70), new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        assertEquals(new Rect(10, 20, 110, 70), new ViewBounds(child).getBounds());
        // For a view outside a NativeLayout, setBounds has no effect: the bounds stay empty and
        // the 5 pixel width is unchanged.
        assertEquals(new Rect(), new ViewBounds(other).getBounds());
        assertEquals(5, other.getLayoutParams().width);
    }

    @Test
    public void cardViewIsARoundedCardInTheThemesShade() {
        Context app = RuntimeEnvironment.getApplication();
        CardView light = new CardView(new ContextThemeWrapper(app, android.R.style.Theme_Material_Light));
        CardView dark = new CardView(new ContextThemeWrapper(app, android.R.style.Theme_Material));
        // Without an explicit colour, the card is white under the light Material theme and
        // 0xFF424242 under the dark one.
        assertEquals(Color.WHITE, light.getCardBackgroundColor().getDefaultColor());
        assertEquals(0xFF424242, dark.getCardBackgroundColor().getDefaultColor());
        light.setCardBackgroundColor(Color.RED);
        light.setRadius(20);
        light.setPadding(5, 5, 5, 5);
        Bitmap bitmap = draw(light, 100);
        // Red at the middle of the top edge shows no inset at the top. The corner pixel (1,1) lies
        // about 26.9 pixels from the centre (20,20) of the corner arc with radius 20, so it stays
        // transparent.
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        assertEquals(Color.RED, bitmap.getPixel(50, 0));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(1, 1));
        // The padding set above reads back as 0.
        assertEquals(0, light.getPaddingLeft());
    }

    @Test
    public void nativeViewDrawsThroughItsListenersAndHitTests() {
        NativeView view = new NativeView(activity);
        view.setOnDrawListener(record(OnNativeViewDrawListener.class, calls));
        view.setOnDrawForegroundListener(record(OnNativeViewDrawForegroundListener.class, calls));
        draw(view, 10);
        // One draw calls the body listener first and the foreground listener second.
        assertEquals(Arrays.asList("onDraw", "onDrawForeground"), names(calls));
        view.setClickable(true);
        // With hit-testing off, even a clickable view refuses the down event; turning it on makes
        // the same event accepted.
        view.setHitTest(false);
        assertFalse(view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5)));
        view.setHitTest(true);
        assertTrue(view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5)));
    }

    @Test
    public void nativeButtonSwapsInTheThemesTransparentBackground() {
        NativeButton button = new NativeButton(activity);
        Drawable original = button.getBackground();
        button.setTransparent(true);
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        // Transparent mode swaps in the drawable made from the theme's selectableItemBackground
        // resource, and turning it off restores the very same original drawable object.
        assertEquals(value.resourceId, shadowOf(button.getBackground()).getCreatedFromResId());
        button.setTransparent(false);
        assertSame(original, button.getBackground());
        button.setOnDrawListener(record(OnNativeViewDrawListener.class, calls));
        draw(button, 40);
        // Only the body listener is set on the button, so only onDraw is recorded.
        assertEquals(Arrays.asList("onDraw"), names(calls));
        button.setHitTest(false);
        assertFalse(button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5)));
    }

    @Test
    public void dialogFragmentShowsItsDialogAndTellsTheListeners() {
        Dialog dialog = new Dialog(activity);
        NativeDialogFragment fragment = new NativeDialogFragment();
        fragment.setDialog(dialog);
        fragment.setShowListener(record(DialogInterface.OnShowListener.class, calls));
        fragment.setCancelListener(record(DialogInterface.OnCancelListener.class, calls));
        fragment.setDismissListener(record(DialogInterface.OnDismissListener.class, calls));
        fragment.show(activity.getFragmentManager(), "dialog");
        // Running pending transactions makes the fragment show its dialog before the assertion.
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(dialog.isShowing());
        dialog.cancel();
        // The cancel and dismiss callbacks are delivered through the main looper, so it is run
        // before checking the order show, cancel, dismiss.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("onShow", "onCancel", "onDismiss"), names(calls));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        fragment = new NativeDialogFragment();
        fragment.setDialog(new Dialog(controller.get()));
        fragment.show(controller.get().getFragmentManager(), "dialog");
        // After the activity is recreated, no fragment is found under the tag.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void rotationGestureReportsTheAngleBetweenTheLines() {
        // The constructor receives a null listener; the recorder is attached afterwards.
        RotationGestureDetector detector = new RotationGestureDetector(null);
        List<Float> angles = new ArrayList<>();
        detector.setListener(record(RotationGestureDetector.OnRotationGestureListener.class, calls));
        // ACTION_POINTER_DOWN with pointer index 1 in the action's index bits, meaning the second
        // finger goes down.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        detector.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        detector.onTouchEvent(touch(secondDown, 0, 0, 100, 0));
        // The start line runs from (0,0) to (100,0). Moving to (100,10) tilts it by atan(10/100),
        // about 5.71 degrees, which is reported as -5.71.
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 100, 10));
        angles.add(detector.getAngle());
        // A second pointer at (0,100) makes the line perpendicular to the start line, reported as
        // -90.
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 0, 100));
        angles.add(detector.getAngle());
        // Lifting pointer index 1 ends the gesture; the recorded order is begin, rotate, end.
        detector.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 0, 100));
        assertEquals(Arrays.asList("onRotateBegin", "onRotate", "onRotateEnd"), names(calls));
        assertEquals(-5.71f, angles.get(0), 0.01f);
        assertEquals(-90f, angles.get(1), 0.01f);
    }
}
