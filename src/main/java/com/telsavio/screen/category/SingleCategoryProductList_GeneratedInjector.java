/*
 * Injection hook that the activity's Hilt component is cast to, for SingleCategoryProductList.
 */
package com.telsavio.screen.category;

public interface SingleCategoryProductList_GeneratedInjector {
  void injectSingleCategoryProductList(SingleCategoryProductList singleCategoryProductList);
}
