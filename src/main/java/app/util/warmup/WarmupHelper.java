/*
 * Holds one static warmUp method whose body is empty, so calling it has no effect.
 */
package app.util.warmup;

public abstract class WarmupHelper {
    public static void warmUp() {
    }
}
