/*
 * Holds the runtime and the bound service, with checkOnWorkerThread as the thread guard.
 * onDisconnected is the hook for whatever follows the service going away.
 */
package app.core;

import android.os.Looper;

/**
 * Client of the measurement service; its state is only touched on a worker thread.
 */
public class MeasurementServiceClient {
    public final AppRuntime runtime;
    /** The bound service, or null while disconnected. */
    public Object service;

    public MeasurementServiceClient(AppRuntime runtime) {
        this.runtime = runtime;
    }

    /** Throws IllegalStateException on the main thread. */
    public void checkOnWorkerThread() {
        // Looper.myLooper() is null on a thread without a looper, so such threads pass; only the
        // main thread is rejected.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public MonitorLog getLog() {
        return runtime.log;
    }

    /** Called after the service went away; subclasses reconnect here, this one does nothing. */
    public void onDisconnected() {
    }
}
