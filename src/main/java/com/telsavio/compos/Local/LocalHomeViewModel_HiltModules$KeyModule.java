/*
 * Reports a fixed enabled flag: isEnabled always returns true and keeps no state.
 */
package com.telsavio.compos.Local;

public abstract class LocalHomeViewModel_HiltModules$KeyModule {

  public static boolean isEnabled() {
      return true;
  }
}
