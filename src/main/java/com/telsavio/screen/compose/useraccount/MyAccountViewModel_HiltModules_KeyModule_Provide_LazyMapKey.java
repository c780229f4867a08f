/*
 * Holds the fully qualified MyAccountViewModel class name as a static string key.
 */
package com.telsavio.screen.compose.useraccount;

public abstract class MyAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String viewModelKey =
      "com.telsavio.screen.compose.useraccount.MyAccountViewModel";
}
