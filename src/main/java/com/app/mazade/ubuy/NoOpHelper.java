/*
 * Declares a single static method whose body is empty, so calling it has no effect.
 */
package com.app.mazade.ubuy;

public abstract class NoOpHelper {
    // No-op helper
    public static void doNothing() {
    }

}
