package app.core;

import java.io.IOException;
import java.util.Map;

/**
 * Interface definition for an object that will be notified when an HTTP response is received.
 */
public interface ResponseListener {

    /**
     * Called when an HTTP response is received.
     */
    void onResponse(String url, int statusCode, IOException error, byte[] body, Map payload);
}
