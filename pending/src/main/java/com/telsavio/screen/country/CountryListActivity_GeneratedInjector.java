package com.telsavio.screen.country;

/**
 * Cast target for s0() in Hilt_CountryListActivity; injectActivity calls inject once.
 */
public interface CountryListActivity_GeneratedInjector {
  void inject(CountryListActivity countryListActivity);
}
