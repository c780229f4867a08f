/*
 * Holds MainViewModel's fully qualified class name as a plain string, so moving or renaming that
 * class needs this literal changed.
 */
package com.telsavio.compos;

public abstract class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.telsavio.compos.MainViewModel";
    
    public MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
        super();
    }
}
