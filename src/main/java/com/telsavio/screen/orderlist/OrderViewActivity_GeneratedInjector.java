/*
 * Cast target in inject(). Its method injects fields into an OrderViewActivity.
 */
package com.telsavio.screen.orderlist;

public interface OrderViewActivity_GeneratedInjector {
  void injectOrderViewActivity(OrderViewActivity orderViewActivity);
}
