/*
 * Holds the state for following the app between foreground and background: the runtime, the
 * EngagementTracker that adds up foreground time, the inBackground switch, the stored prefs and
 * the listener that events go to. checkOnWorkerThread is the only thread guard, and apart from
 * Prefs.backgrounded the fields have no synchronisation.
 */
package app.core;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Follows the app between foreground and background; its state is only touched on a worker
 * thread.
 */
public class SessionTracker {
    public final AppRuntime runtime;
    public final EngagementTracker engagement;
    /**
     * A plain field with no synchronisation, unlike Prefs.backgrounded, so it depends on being
     * touched from a single worker thread.
     */
    public boolean inBackground;
    private final Prefs prefs = new Prefs();
    private final EventListener eventLogger;

    public SessionTracker(AppRuntime runtime, EngagementTracker engagement, EventListener eventLogger) {
        this.runtime = runtime;
        this.engagement = engagement;
        this.eventLogger = eventLogger;
    }

    /** Throws IllegalStateException on the main thread. */
    public void checkOnWorkerThread() {
        // A thread with no looper gets null from Looper.myLooper() and passes; only the main
        // thread throws.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public MonitorLog getLog() {
        return runtime.log;
    }

    public Prefs getPrefs() {
        return prefs;
    }

    /** Receives the events the tracker sends. */
    public EventListener getEventLogger() {
        return eventLogger;
    }

    /** The tracker's stored state. */
    public static final class Prefs {
        public final AtomicBoolean backgrounded = new AtomicBoolean();
    }
}
