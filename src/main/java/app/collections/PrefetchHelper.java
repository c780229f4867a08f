package app.collections;

/**
 * Holds one static prefetch method whose body is empty, so calling it has no effect.
 */
public abstract class PrefetchHelper {
    public static void prefetch() {
    }
}
