/*
 * Cast target in inject(). Its method injects fields into an OrderListActivity.
 */
package com.telsavio.screen.orderlist;

public interface OrderListActivity_GeneratedInjector {
  void injectOrderListActivity(OrderListActivity orderListActivity);
}
