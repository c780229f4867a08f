/*
 * Both static hooks have empty bodies, so calling them does nothing.
 */
package com.app.mazade.ubuy.utils;

public abstract class InsiderUtils {
    public static void init() {
    }
    
    public static void onCartEmptied() {
    }
}
