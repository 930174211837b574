package garmevo.infogeonlib.Util;

import android.os.SystemClock;

/**
 * Measures running time in seconds, leaving out the spans spent paused. pause() while paused and
 * resume() while running do nothing.
 */
public class StopWatch {

    private long startedAt;   // elapsedRealtime (ms) of the last start or resume
    private long elapsedMs;   // running time before startedAt
    private boolean running;

    public void start() {
        elapsedMs = 0;
        startedAt = SystemClock.elapsedRealtime();
        running = true;
    }

    public void pause() {
        if (running) {
            elapsedMs += SystemClock.elapsedRealtime() - startedAt;
            running = false;
        }
    }

    public void resume() {
        if (!running) {
            startedAt = SystemClock.elapsedRealtime();
            running = true;
        }
    }

    /** Running time so far, in whole seconds. */
    public long getTimeDifference() {
        long ms = elapsedMs;
        if (running) {
            ms += SystemClock.elapsedRealtime() - startedAt;
        }
        return ms / 1000;
    }
}
