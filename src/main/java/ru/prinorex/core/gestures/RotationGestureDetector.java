/*
 * Turns a view's touch events into a two-finger rotation gesture. It tracks the first two pointer
 * IDs and records their positions when the second one lands. On each move it computes the signed
 * angle between the initial line through both pointers and the current line. The listener gets
 * begin on the first such move, rotate on later moves, and end when any pointer lifts or the
 * stream is cancelled. Callers pass every MotionEvent to onTouchEvent and can read the angle and
 * coordinates through the getters during the callbacks.
 */
package ru.prinorex.core.gestures;

import android.view.MotionEvent;

public class RotationGestureDetector {

    /**
     * Marks an empty pointer slot; MotionEvent pointer IDs are never negative.
     */
    private static final int INVALID_POINTER_ID = -1;
    private OnRotationGestureListener listener;
    private boolean isInProgress = false;

    private int ptrID1, ptrID2;
    /**
     * In degrees within [-180, 180], refreshed on each move while two pointers are tracked.
     */
    private float angle;

    private float x1;
    private float y1;
    private float x2;
    private float y2;

    /**
     * Positions at the moment the second pointer went down; they define the reference line for the
     * angle.
     */
    private float initialX1;
    private float initialY1;
    private float initialX2;
    private float initialY2;

    public RotationGestureDetector(OnRotationGestureListener listener){
        this.listener = listener;
        ptrID1 = INVALID_POINTER_ID;
        ptrID2 = INVALID_POINTER_ID;
    }

    public boolean onTouchEvent(MotionEvent event){
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ptrID1 = event.getPointerId(event.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A third pointer landing replaces the second ID and resets the reference line.
                // isInProgress is not cleared, so the next move reports onRotate measured from the
                // new baseline.
                ptrID2 = event.getPointerId(event.getActionIndex());
                x1 = initialX1 = event.getX(event.findPointerIndex(ptrID1));
                y1 = initialY1 = event.getY(event.findPointerIndex(ptrID1));
                x2 = initialX2 = event.getX(event.findPointerIndex(ptrID2));
                y2 = initialY2 = event.getY(event.findPointerIndex(ptrID2));
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (ptrID1 != INVALID_POINTER_ID && ptrID2 != INVALID_POINTER_ID){
                    x1 = event.getX(event.findPointerIndex(ptrID1));
                    y1 = event.getY(event.findPointerIndex(ptrID1));
                    x2 = event.getX(event.findPointerIndex(ptrID2));
                    y2 = event.getY(event.findPointerIndex(ptrID2));
                    angle = angleBetweenLines(initialX1, initialY1, initialX2, initialY2, x1, y1, x2, y2);
                    // The begin callback fires on the first move rather than on pointer-down, so
                    // it already sees a computed angle.
                    if (isInProgress) {
                        dispatchOnRotate();
                    } else {
                        dispatchOnRotateBegin();
                    }
                    isInProgress = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Any pointer lifting clears the second ID and ends the gesture. If the first
                // pointer lifted, a pointer that is still down takes its place.
                if (event.getPointerId(event.getActionIndex()) == ptrID1) {
                    // With fingers A at index 0 and B at index 1, lifting A makes B the first
                    // pointer.
                    ptrID1 = event.getPointerId(event.getActionIndex() == 0 ? 1 : 0);
                }
                // Moves are ignored until another pointer goes down.
                ptrID2 = INVALID_POINTER_ID;
                if (isInProgress) {
                    dispatchOnRotateEnd();
                    isInProgress = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                ptrID1 = INVALID_POINTER_ID;
                ptrID2 = INVALID_POINTER_ID;
                if (isInProgress) {
                    dispatchOnRotateEnd();
                    isInProgress = false;
                }
                break;
            // The second ID was already cleared by an earlier ACTION_POINTER_UP.
            case  MotionEvent.ACTION_UP:
                ptrID1 = INVALID_POINTER_ID;
                if (isInProgress) {
                    dispatchOnRotateEnd();
                    isInProgress = false;
                }
                break;
        }
        // Every event is consumed, whatever its action.
        return true;
    }

    private void dispatchOnRotateBegin() {
        if (listener != null) {
            listener.onRotateBegin(this);
        }
    }

    private void dispatchOnRotate() {
        if (listener != null) {
            listener.onRotate(this);
        }
    }

    private void dispatchOnRotateEnd() {
        if (listener != null) {
            listener.onRotateEnd(this);
        }
    }

    private static float angleBetweenLines (
            float fX1, float fY1, float fX2, float fY2, float sX1, float sY1, float sX2, float sY2)
    {
        // atan2 of the vector from the second point to the first gives that line's direction in
        // radians.
        float angle1 = (float) Math.atan2( (fY1 - fY2), (fX1 - fX2) );
        float angle2 = (float) Math.atan2( (sY1 - sY2), (sX1 - sX2) );

        // The difference lies within (-360, 360) and is folded to [-180, 180]. For example, 170°
        // initially and -170° now gives 340, which becomes -20.
        float angle = (float)Math.toDegrees(angle1 - angle2) % 360;
        if (angle < -180.f) angle += 360.0f;
        if (angle > 180.f) angle -= 360.0f;
        return angle;
    }

    public float getAngle() {
        return angle;
    }

    public float getInitialX1() {
        return initialX1;
    }

    public float getInitialX2() {
        return initialX2;
    }

    public float getInitialY1() {
        return initialY1;
    }

    public float getInitialY2() {
        return initialY2;
    }

    public float getX1() {
        return x1;
    }

    public float getX2() {
        return x2;
    }

    public float getY1() {
        return y1;
    }

    public float getY2() {
        return y2;
    }

    public void setListener(OnRotationGestureListener listener) {
        this.listener = listener;
    }

    /**
     * The callbacks run synchronously inside onTouchEvent, and a null listener skips them.
     */
    public static interface OnRotationGestureListener {
        public void onRotateBegin(RotationGestureDetector rotationDetector);
        public void onRotate(RotationGestureDetector rotationDetector);
        public void onRotateEnd(RotationGestureDetector rotationDetector);
    }

}
