package app.core;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

public final class ResultHandler implements ResponseListener {
    public final RequestOwner owner;

    /**
     * The string argument is unused. The owner must be a RequestHost for onResponse.
     */
    public ResultHandler(RequestHost requestHost, String ignored) {
        this.owner = requestHost;
    }

    /**
     * shouldRetry casts the owner to AppRuntime, so it needs this constructor.
     */
    public ResultHandler(AppRuntime appRuntime) {
        this.owner = appRuntime;
    }

    /**
     * Forwards the response to the owning request host.
     */
    @Override
    public void onResponse(String url, int statusCode, IOException error, byte[] body, Map headers) {
        ((RequestHost) this.owner).onRequestComplete(true, statusCode, error, body);
    }

    /**
     * True only when the runtime name is null or empty and the log accepts Log.DEBUG.
     */
    public boolean shouldRetry() {
        AppRuntime appRuntime = (AppRuntime) this.owner;
        if (TextUtils.isEmpty(appRuntime.name)) {
            MonitorLog log = appRuntime.log;
            AppRuntime.ensureInitialized(log);
            if (log.isLoggable(Log.DEBUG)) {
                return true;
            }
        }
        return false;
    }
}
