package com.telsavio.screen.country;

/**
 * Cast target for generatedComponent() in Hilt_CountryListActivity; injectActivity calls inject once.
 */
public interface CountryListActivity_GeneratedInjector {
  void inject(CountryListActivity countryListActivity);
}
