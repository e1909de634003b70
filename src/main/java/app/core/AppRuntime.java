/*
 * Bundles what the components share, with every field fixed at construction, and is the
 * RequestHost that requests report back to. It can serve as a BaseNetworkTask's runtime, which is
 * checked through ensureInitialized.
 */
package app.core;

import android.content.Context;

import java.io.IOException;

/**
 * The shared state of the components: context, app name, log and flags. It also takes the result
 * of the requests it starts.
 */
public class AppRuntime implements RequestHost {
    public final Context context;
    public final String name;
    public final MonitorLog log;
    public final ConfigFlags config;

    public AppRuntime(Context context, String name, MonitorLog log, ConfigFlags config) {
        this.context = context;
        this.name = name;
        this.log = log;
        this.config = config;
    }

    /** Throws IllegalStateException when a component was never created. */
    public static void ensureInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /**
     * Goes through the debug logger, so nothing is written unless DEBUG is loggable for the log's
     * tag.
     */
    @Override
    public void onRequestComplete(boolean success, int statusCode, IOException error, byte[] body) {
        // Only the outcome is logged; the body is not kept.
        log.debug.log("Request complete", success, statusCode, error);
    }
}
