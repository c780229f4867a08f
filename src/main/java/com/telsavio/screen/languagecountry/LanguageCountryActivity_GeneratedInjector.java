/*
 * Declares the inject call that fills LanguageCountryActivity's injected members.
 */
package com.telsavio.screen.languagecountry;

public interface LanguageCountryActivity_GeneratedInjector {
  void inject(LanguageCountryActivity languageCountryActivity);
}
