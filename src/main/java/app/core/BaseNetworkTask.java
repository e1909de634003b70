/*
 * Base for tasks bound to one RequestHost. The constructor accepts null, so subclasses call
 * checkInitialized before they use runtime.
 */
package app.core;

/**
 * A task that works for one runtime, given at construction.
 */
public abstract class BaseNetworkTask {
    public final RequestHost runtime;

    public BaseNetworkTask(RequestHost runtime) {
        this.runtime = runtime;
    }

    /** Whether this task type can run here. */
    public abstract boolean isSupported();

    /** Throws IllegalStateException when the task was built without a runtime. */
    public final void checkInitialized() {
        AppRuntime.ensureInitialized(runtime);
    }
}
