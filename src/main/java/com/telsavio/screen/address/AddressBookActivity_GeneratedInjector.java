/*
 * Injection hook that the activity's Hilt component is cast to, for AddressBookActivity.
 */
package com.telsavio.screen.address;

public interface AddressBookActivity_GeneratedInjector {
  void injectAddressBook(AddressBookActivity addressBookActivity);
}
