/*
 * Holds a static provide method that returns true on every call and takes no input.
 */
package com.telsavio.compos;

public abstract class ThemeViewModel_HiltModules$KeyModule {
    
    public ThemeViewModel_HiltModules$KeyModule() {
        super();
    }

    public static boolean provide() {
        return true;
    }
}
