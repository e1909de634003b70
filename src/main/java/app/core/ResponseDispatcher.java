/*
 * Holds one HTTP result (url, status code, error, body and headers) as a Runnable. run hands all
 * five values unchanged to the ResponseListener on whatever thread runs it.
 */
package app.core;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import com.google.android.gms.common.internal.Preconditions;

public final class ResponseDispatcher implements Runnable {
    public final IOException error;
    public final ResponseListener listener;
    public final Map<String, List<String>> headers;
    public final int statusCode;
    public final byte[] body;
    public final String url;

    /**
     * headers arrives as a raw Map and is stored without checks into the typed field.
     */
    public ResponseDispatcher(String url, ResponseListener listener, int statusCode, IOException error, byte[] body, Map headers) {
        // A null listener fails here at construction instead of later inside run.
        Preconditions.checkNotNull(listener);
        this.listener = listener;
        this.statusCode = statusCode;
        this.error = error;
        this.body = body;
        this.url = url;
        this.headers = headers;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.listener.onResponse(this.url, this.statusCode, this.error, this.body, this.headers);
    }
}
