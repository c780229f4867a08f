/*
 * Injection entry for MainApp, called from Hilt_MainApp.injectIfNecessary.
 */
package com.telsavio;

public interface MainApp_GeneratedInjector {
  void injectMainApp(MainApp mainApp);
}
