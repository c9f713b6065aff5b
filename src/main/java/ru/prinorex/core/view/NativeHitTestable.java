package ru.prinorex.core.view;

/**
 * getHitTest reports the flag last passed to setHitTest.
 */
public interface NativeHitTestable {

    boolean getHitTest();

    void setHitTest(boolean hitTest);
}
