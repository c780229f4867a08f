/*
 * Cast target in inject(). Its method injects a MyAccountActivity instance.
 */
package com.telsavio.screen.myaccount;

public interface MyAccountActivity_GeneratedInjector {
  void injectMyAccountActivity(MyAccountActivity myAccountActivity);
}
