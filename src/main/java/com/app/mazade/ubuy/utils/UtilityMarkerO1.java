/*
 * Abstract class whose only member is a static method that does nothing.
 */
package com.app.mazade.ubuy.utils;

public abstract class UtilityMarkerO1 {
    public static void noOp() {}
}
