/*
 * Adds foreground time to engagedMillis from elapsed-realtime stamps, moving recordedUntil forward
 * as each span is counted. This class only holds timer and never schedules or cancels it.
 */
package app.core;

import java.util.TimerTask;

/**
 * Adds up the time the app spends in the foreground.
 */
public class EngagementTracker {
    /** The next periodic record, cancelled when the app goes to the background. */
    public final TimerTask timer;
    /** Foreground time recorded so far, in ms. */
    public long engagedMillis;
    /** The elapsed-realtime stamp up to which time is recorded. */
    public long recordedUntil;

    public EngagementTracker(TimerTask timer, long startElapsedTime) {
        this.timer = timer;
        this.recordedUntil = startElapsedTime;
    }

    /**
     * Records the time from recordedUntil to elapsedTime. A span under one second is dropped unless
     * force is set; with keepStart the next span still starts at the old stamp.
     */
    public void recordEngagement(long elapsedTime, boolean force, boolean keepStart) {
        long span = elapsedTime - recordedUntil;
        // Example: with recordedUntil at 10000 and elapsedTime at 10500, the 500 ms span is
        // dropped and the stamp stays put, so a later call at 11200 records all 1200 ms.
        if (!force && span < 1000) {
            return;
        }
        engagedMillis += span;
        // With keepStart the stamp stays where it was, so the next call measures from the same
        // start and counts that stretch again.
        if (!keepStart) {
            recordedUntil = elapsedTime;
        }
    }
}
