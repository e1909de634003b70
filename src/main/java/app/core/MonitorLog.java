/*
 * Writes android.util.Log lines under one tag through three Logger objects, one each for INFO,
 * DEBUG and VERBOSE. Each logger asks the outer isLoggable before it formats anything.
 */
package app.core;

import android.util.Log;

import java.util.Arrays;

/**
 * Logs under one tag, through one logger per level.
 */
public class MonitorLog {
    private final String tag;
    public final Logger info = new Logger(Log.INFO);
    public final Logger debug = new Logger(Log.DEBUG);
    public final Logger verbose = new Logger(Log.VERBOSE);

    public MonitorLog(String tag) {
        this.tag = tag;
    }

    /** Whether messages of this android.util.Log level are written. */
    public boolean isLoggable(int level) {
        // By default Android lets only INFO and above through, so debug and verbose stay silent
        // until the tag's level is lowered.
        return Log.isLoggable(tag, level);
    }

    public final class Logger {
        private final int level;

        Logger(int level) {
            this.level = level;
        }

        /** Writes the message followed by the arguments, when the level is loggable. */
        public void log(String message, Object... args) {
            if (isLoggable(level)) {
                // Example: log("Request complete", true, 200, null) writes "Request complete:
                // [true, 200, null]", while a call with no arguments writes the message alone.
                Log.println(level, tag, args.length == 0 ? message : message + ": " + Arrays.toString(args));
            }
        }
    }
}
