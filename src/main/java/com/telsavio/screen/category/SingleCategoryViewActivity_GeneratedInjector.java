/*
 * Injection hook that the activity's Hilt component is cast to, for SingleCategoryViewActivity.
 */
package com.telsavio.screen.category;

public interface SingleCategoryViewActivity_GeneratedInjector {
  void injectSingleCategoryView(SingleCategoryViewActivity singleCategoryViewActivity);
}
