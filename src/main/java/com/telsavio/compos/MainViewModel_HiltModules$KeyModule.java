/*
 * Holds a static provide method that returns true on every call and takes no input.
 */
package com.telsavio.compos;

public abstract class MainViewModel_HiltModules$KeyModule {
    
    public MainViewModel_HiltModules$KeyModule() {
        super();
    }

    public static boolean provide() {
        return true;
    }
}
