/*
 * Abstract class with an empty body, so it holds no state or behavior.
 */
package markers;

public abstract class Beacon {
}
