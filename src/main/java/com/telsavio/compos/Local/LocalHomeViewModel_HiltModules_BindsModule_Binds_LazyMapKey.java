/*
 * Holds the fully qualified LocalHomeViewModel class name in a public, non-final static field.
 */
package com.telsavio.compos.Local;

public abstract class LocalHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String className = "com.telsavio.compos.Local.LocalHomeViewModel";
}
