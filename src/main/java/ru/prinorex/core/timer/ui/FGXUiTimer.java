/*
 * Fires the listener on the main thread by posting itself to a main-looper Handler, first after
 * delay and then interval after each run ends.
 */
package ru.prinorex.core.timer.ui;

import android.os.Handler;
import android.os.Looper;

import ru.prinorex.core.timer.FGXTimer;
import ru.prinorex.core.timer.OnTimerListener;

public class FGXUiTimer extends FGXTimer implements Runnable{

    private final Handler mainHandler;

    public FGXUiTimer(long delay, long interval, OnTimerListener listener) {
        super(delay, interval, listener);
        mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(this, delay);
    }

    @Override
    public void schedule() {}

    @Override
    public void run() {
        if (!isStopped()) {
            listener.run();
        }
        // Checked again because the listener itself may have called stop, which ends the chain of
        // reposts.
        if (!isStopped()) {
            mainHandler.postDelayed(this, interval);
        }
    }
}
