package app.core;

/**
 * Marks an object that can own a request and take its result, such as an {@link AppRuntime}.
 */
public interface RequestOwner {
}
