/*
 * Marks the view model key module as enabled; isEnabled always returns true.
 */
package com.telsavio.screen.compose.useraccount;

public abstract class MyAccountViewModel_HiltModules$KeyModule {

  public static boolean isEnabled() {
    return true;
  }
}
