/*
 * Abstract class with no members, so it carries no state or behavior.
 */
package app.closeguard.helpers;

public abstract class Marker {
}
