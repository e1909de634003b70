/*
 * An immutable record of one move to the background with two clocks: elapsedTime for measuring
 * spans like those EngagementTracker adds, and timestampMillis for the wall-clock moment.
 */
package app.core;

import support.Reference;

/**
 * The app going to the background: the tracker to tell, and when it happened.
 */
public class BackgroundTransition {
    /** Holds the SessionTracker. */
    public final Reference trackerRef;
    /** SystemClock.elapsedRealtime() at the transition. */
    public final long elapsedTime;
    /** Wall-clock time of the transition. */
    public final long timestampMillis;

    public BackgroundTransition(Reference trackerRef, long elapsedTime, long timestampMillis) {
        this.trackerRef = trackerRef;
        this.elapsedTime = elapsedTime;
        this.timestampMillis = timestampMillis;
    }
}
