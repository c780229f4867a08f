package com.telsavio.screen.compose.useraccount;

/**
 * Must equal MyAccountViewModel's fully qualified class name, matching the KeyModule key.
 */
public abstract class MyAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Class name of the view model, used as a map key.
   */
  public static String viewModelKey =
      "com.telsavio.screen.compose.useraccount.MyAccountViewModel";
}
