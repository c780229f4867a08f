/*
 * Reports a fixed enabled flag: isEnabled always returns true and keeps no state.
 */
package com.telsavio.compos.abroad;

public abstract class NewHomeViewModel_HiltModules$KeyModule {

  public static boolean isEnabled() {
      return true;
  }
}
