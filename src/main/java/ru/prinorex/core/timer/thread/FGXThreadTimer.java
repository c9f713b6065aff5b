package ru.prinorex.core.timer.thread;

import java.util.Timer;

import ru.prinorex.core.timer.FGXTimer;
import ru.prinorex.core.timer.OnTimerListener;

public class FGXThreadTimer extends FGXTimer {

    private final Timer timer;

    public FGXThreadTimer(long delay, long interval, OnTimerListener listener) {
        super(delay, interval, listener);
        timer = new Timer();
        // A zero interval makes Timer.schedule throw IllegalArgumentException, which the clamp in
        // the base class does not prevent.
        timer.schedule(new FGXThreadTimerTask(this, listener), delay, interval);
    }

    @Override
    public synchronized void schedule() {
        // This posts a one-shot run after the interval. It throws IllegalStateException once stop
        // has cancelled the timer.
        timer.schedule(new FGXThreadTimerTask(this, listener), interval);
    }

    @Override
    public void stop() {
        super.stop();
        // After cancel, this Timer accepts no new tasks, so stopping cannot be undone.
        timer.cancel();
        timer.purge();
    }
}
