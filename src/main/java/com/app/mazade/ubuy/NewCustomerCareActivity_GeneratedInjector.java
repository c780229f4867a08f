/*
 * Hilt's injection entry point, through which Hilt_NewCustomerCareActivity fills the activity's
 * injected members.
 */
package com.app.mazade.ubuy;

public interface NewCustomerCareActivity_GeneratedInjector {
  void inject(NewCustomerCareActivity newCustomerCareActivity);
}
