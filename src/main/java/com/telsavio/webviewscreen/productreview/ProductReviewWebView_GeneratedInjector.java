/*
 * Interface that the generated component is cast to in order to inject members into a
 * ProductReviewWebView.
 */
package com.telsavio.webviewscreen.productreview;

public interface ProductReviewWebView_GeneratedInjector {
  void inject(ProductReviewWebView activity);
}
