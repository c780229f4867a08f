/*
 * Declares the one call that injects fields into ScrapListActivity.
 */
package com.telsavio.screen.scrapProductList;

public interface ScrapListActivity_GeneratedInjector {
  void injectScrapListActivity( ScrapListActivity scrapListActivity);
}
