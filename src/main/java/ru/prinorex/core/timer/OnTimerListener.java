/*
 * The work a timer runs on each tick. It takes no arguments and returns nothing.
 */
package ru.prinorex.core.timer;

public interface OnTimerListener {

    void run();
}
