package app.core;

import java.io.IOException;

/**
 * A request owner that is told when its request has finished.
 */
public interface RequestHost extends RequestOwner {

    /** Called once per request; error is null on success and body may be null. */
    void onRequestComplete(boolean success, int statusCode, IOException error, byte[] body);
}
