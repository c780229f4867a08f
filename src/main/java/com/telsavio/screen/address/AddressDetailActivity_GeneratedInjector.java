/*
 * Injection hook that the activity's Hilt component is cast to, for AddressDetailActivity.
 */
package com.telsavio.screen.address;

public interface AddressDetailActivity_GeneratedInjector {
  void injectAddressDetail(AddressDetailActivity addressDetailActivity);
}
