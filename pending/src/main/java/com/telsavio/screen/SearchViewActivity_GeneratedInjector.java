package com.telsavio.screen;

/**
 * inject() casts generatedComponent() to this type, so the activity component implements it.
 */
public interface SearchViewActivity_GeneratedInjector {
  void injectSearchViewActivity(SearchViewActivity searchViewActivity);
}
