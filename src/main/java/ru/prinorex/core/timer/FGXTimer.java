/*
 * Shared base for repeating timers: it holds the listener, an interval clamped to zero or more,
 * and a stop flag that subclasses check; how and when the listener fires is left to subclasses.
 */
package ru.prinorex.core.timer;

import java.util.Objects;

public abstract class FGXTimer {

    protected final OnTimerListener listener;
    protected final long interval;

    private boolean isStopped;

    public FGXTimer(long delay, long interval, OnTimerListener listener) {
        this.listener = Objects.requireNonNull(listener, "listener");
        this.interval = Math.max(0, interval);
        this.isStopped = false;
    }

    public boolean isStopped() {
        return isStopped;
    }

    public abstract void schedule();

    public void stop() {
        isStopped = true;
    }
}
