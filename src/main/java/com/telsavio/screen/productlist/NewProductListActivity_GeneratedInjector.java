package com.telsavio.screen.productlist;

/**
 * Injects the members of a {@link NewProductListActivity}.
 */
public interface NewProductListActivity_GeneratedInjector {
  /**
   * inject calls this at most once per activity instance.
   */
  void injectNewProductListActivity(NewProductListActivity newProductListActivity);
}
