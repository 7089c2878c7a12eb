package app.content.catalog;

/**
 * Hands out a value on demand, read each time it is asked for (it may be null).
 */
public interface ValueProvider<T> {
    T get();
}
