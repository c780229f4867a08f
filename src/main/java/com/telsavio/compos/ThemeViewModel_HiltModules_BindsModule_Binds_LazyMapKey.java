/*
 * Holds ThemeViewModel's fully qualified class name as a plain string, so moving or renaming that
 * class needs this literal changed.
 */
package com.telsavio.compos;

public abstract class ThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    public static String lazyClassKeyName = "com.telsavio.compos.ThemeViewModel";
    
    public ThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
        super();
    }
}
