/*
 * Cast target in inject(). Its method injects fields into a MyCreditActivity.
 */
package com.telsavio.screen.mycredit;

public interface MyCreditActivity_GeneratedInjector {
  void injectMyCreditActivity(MyCreditActivity myCreditActivity);
}
