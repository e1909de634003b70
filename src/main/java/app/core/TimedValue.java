/*
 * Immutable holder that pairs a string value with an enabled flag and a timestamp, each set once.
 */
package app.core;

public final class TimedValue {
    public final String value;
    public final boolean enabled;
    public final long timestamp;

    public TimedValue(boolean enabled, String value, long timestamp) {
        this.value = value;
        this.enabled = enabled;
        this.timestamp = timestamp;
    }
}
