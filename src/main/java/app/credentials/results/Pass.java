/*
 * Declares a single static run method whose body is empty; calls have no effect.
 */
package app.credentials.results;

public abstract class Pass {
    public static void run() {
    }
}
