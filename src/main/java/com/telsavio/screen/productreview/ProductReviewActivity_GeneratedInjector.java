package com.telsavio.screen.productreview;

/**
 * Injects the members of a {@link ProductReviewActivity}.
 */
public interface ProductReviewActivity_GeneratedInjector {
  /**
   * inject calls this at most once per activity instance.
   */
  void injectProductReviewActivity(ProductReviewActivity productReviewActivity);
}
