/*
 * Cast target in inject(). Its method injects fields into a MyCartActivity.
 */
package com.telsavio.screen.mycart;

public interface MyCartActivity_GeneratedInjector {
  void injectMyCartActivity(MyCartActivity myCartActivity);
}
