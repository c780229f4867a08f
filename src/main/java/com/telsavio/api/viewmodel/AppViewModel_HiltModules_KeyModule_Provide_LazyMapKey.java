/*
 * Holds AppViewModel's fully qualified class name as a plain string, so moving or renaming that
 * class needs this literal changed.
 */
package com.telsavio.api.viewmodel;

public abstract class AppViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.telsavio.api.viewmodel.AppViewModel";
    
    public AppViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
        super();
    }
}
