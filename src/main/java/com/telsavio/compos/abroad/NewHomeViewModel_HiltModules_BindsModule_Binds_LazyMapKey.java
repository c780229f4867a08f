/*
 * Holds the fully qualified NewHomeViewModel class name in a public, non-final static field.
 */
package com.telsavio.compos.abroad;

public abstract class NewHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String className = "com.telsavio.compos.abroad.NewHomeViewModel";
}
