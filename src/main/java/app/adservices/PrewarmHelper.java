package app.adservices;

/**
 * Holds one static prewarm method whose body is empty, so calling it has no effect.
 */
public abstract class PrewarmHelper {
    public static void prewarm() {
    }
}
