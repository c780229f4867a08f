/*
 * Declares the one call that injects fields into UserWarrantyActivity.
 */
package com.telsavio.screen.warranty;

public interface UserWarrantyActivity_GeneratedInjector {
  void injectUserWarrantyActivity( UserWarrantyActivity userWarrantyActivity);
}
