/*
 * Accumulates running time in milliseconds and triggers a data log upload every two minutes while
 * running. resume starts an interval and posts a PeriodicTrigger on the handler, and pause removes
 * it and adds the open interval to duration. Each trigger sends the log and then, if still
 * running, adds elapsed time and reposts itself.
 */
package com.welretia.tuttidata.management;

import android.os.Handler;

public class Timer {

    /**
     * 2 × 60 × 1000 = 120000 ms between periodic uploads.
     */
    public static final long TWO_MINUTES = 2 * 60 * 1000;

    private boolean running;
    private long duration;
    /**
     * Start of the interval not yet added to duration; reset by each resume and each time an
     * interval is added.
     */
    private long lastTime;

    private Handler handler;
    private TuttiDataImplementation dataImplementation;

    private PeriodicTrigger periodicTrigger;

    public long getDuration() {
        return duration;
    }

    public Timer(Handler handler, TuttiDataImplementation dataImplementation) {
        this.handler = handler;
        this.dataImplementation = dataImplementation;
        this.lastTime = System.currentTimeMillis();
        this.running = false;
        this.duration = 0L;
    }

    public void resume() {
        // Without this guard a second resume would post a second trigger and reset lastTime,
        // losing the open interval.
        if (!running) {
            running = true;
            lastTime = System.currentTimeMillis();
            periodicTrigger = new PeriodicTrigger();
            handler.postDelayed(periodicTrigger, TWO_MINUTES);
        }
    }

    public void pause() {
        if (running) {
            if (periodicTrigger != null) {
                handler.removeCallbacks(periodicTrigger);
            }
            running = false;
            calculateNewDuration();
        }
    }

    private void calculateNewDuration() {
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastTime;
        // Negative differences, from a clock set back, are dropped; e.g. lastTime 1000 and now
        // 61000 adds 60000.
        if (diff > 0) {
            duration += diff;
        }
        lastTime = currentTime;
    }

    class PeriodicTrigger implements Runnable {

        @Override
        public void run() {

            // The send happens before the running check, so a trigger that was already executing
            // still uploads.
            dataImplementation.sendDataLogInfo();

            if (running) {
                calculateNewDuration();
                handler.postDelayed(this, TWO_MINUTES);
            }
        }
    }
}
