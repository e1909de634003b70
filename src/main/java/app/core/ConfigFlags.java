/*
 * Immutable switches that the runtime reads: isSuppressed reports the global switch, and isEnabled
 * looks up a flag name in the set.
 */
package app.core;

import java.util.Set;

/**
 * The runtime's switches: a global suppression and a set of enabled flag names.
 */
public class ConfigFlags {
    /** Log only the time of going to the background instead of sending an event. */
    public static final String LOG_BACKGROUND_TIMESTAMP = "log_background_timestamp";

    private final boolean suppressed;
    private final Set<String> enabledFlags;

    public ConfigFlags(boolean suppressed, Set<String> enabledFlags) {
        this.suppressed = suppressed;
        this.enabledFlags = enabledFlags;
    }

    /** True when recording is turned off as a whole. */
    public boolean isSuppressed() {
        return suppressed;
    }

    /** The flags are global here, so every app id, null included, sees the same value. */
    public boolean isEnabled(String appId, String flag) {
        // The suppression switch is not consulted here, so a flag can read as enabled while
        // recording is suppressed. A null set makes this throw NullPointerException.
        return enabledFlags.contains(flag);
    }
}
