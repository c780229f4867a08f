package com.telsavio.screen.productdetailnew;

/**
 * Injects the members of a {@link ScrapDetailActivity}.
 */
public interface ScrapDetailActivity_GeneratedInjector {
  /**
   * inject calls this at most once per activity instance.
   */
  void injectScrapDetailActivity(ScrapDetailActivity scrapDetailActivity);
}
