/*
 * Holds a static provide method that returns true on every call and takes no input.
 */
package com.telsavio.api.viewmodel;

public abstract class AppViewModel_HiltModules$KeyModule {
    
    public AppViewModel_HiltModules$KeyModule() {
        super();
    }

    public static boolean provide() {
        return true;
    }
}
