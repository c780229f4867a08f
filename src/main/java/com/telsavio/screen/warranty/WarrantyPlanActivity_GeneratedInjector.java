/*
 * Declares the one call that injects fields into WarrantyPlanActivity.
 */
package com.telsavio.screen.warranty;

public interface WarrantyPlanActivity_GeneratedInjector {
  void injectWarrantyPlanActivity( WarrantyPlanActivity warrantyPlanActivity);
}
