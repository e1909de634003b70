package app.core;

import android.os.Bundle;

/**
 * Callback for logged events, with parameters carried in a Bundle.
 */
public interface EventListener {

    /** Called when an event is received. */
    void onEvent(String origin, String eventName, Bundle params, long timestamp);
}
