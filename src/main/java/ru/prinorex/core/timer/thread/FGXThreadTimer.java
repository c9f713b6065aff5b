/*
 * Runs the listener on a java.util.Timer background thread, first after delay and then at a fixed
 * period; stop cancels that timer, after which schedule throws IllegalStateException.
 */
package ru.prinorex.core.timer.thread;

import java.util.Timer;

import ru.prinorex.core.timer.FGXTimer;
import ru.prinorex.core.timer.OnTimerListener;

public class FGXThreadTimer extends FGXTimer {

    private final Timer timer;

    public FGXThreadTimer(long delay, long interval, OnTimerListener listener) {
        super(delay, interval, listener);
        timer = new Timer();
        // A fixed-period schedule needs a positive period, so an interval below 1 ms repeats every
        // millisecond.
        timer.schedule(new FGXThreadTimerTask(this, listener), delay, Math.max(1, interval));
    }

    @Override
    public synchronized void schedule() {
        // Adds a single extra run one interval from now, alongside the periodic run set up in the
        // constructor.
        timer.schedule(new FGXThreadTimerTask(this, listener), interval);
    }

    @Override
    public void stop() {
        super.stop();
        timer.cancel();
        timer.purge();
    }
}
