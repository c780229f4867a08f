package com.telsavio.screen.productdetailnew;

/**
 * Injects the members of a {@link ProductDetailActivity}.
 */
public interface ProductDetailActivity_GeneratedInjector {
  /**
   * inject calls this at most once per activity instance.
   */
  void injectProductDetailActivity(ProductDetailActivity productDetailActivity);
}
