/*
 * A TimerTask that runs its listener on every tick unless the timer that owns it reports that it
 * has stopped.
 */
package ru.prinorex.core.timer.thread;

import java.util.TimerTask;

import ru.prinorex.core.timer.OnTimerListener;

public class FGXThreadTimerTask extends TimerTask {

    private final FGXThreadTimer timer;
    private final OnTimerListener listener;

    public FGXThreadTimerTask(FGXThreadTimer timer, OnTimerListener listener) {
        this.timer = timer;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The task asks the timer again on every tick, so a tick that fires after isStopped()
        // turns true never reaches the listener.
        if (!timer.isStopped()) {
            listener.run();
        }
    }
}
