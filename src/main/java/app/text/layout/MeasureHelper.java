package app.text.layout;

/**
 * Holds one static measure method whose body is empty, so calling it has no effect.
 */
public abstract class MeasureHelper {
    public static void measure() {
    }
}
