/*
 * Declares the inject call that fills LanguageListActivity's injected members.
 */
package com.telsavio.screen.language;

public interface LanguageListActivity_GeneratedInjector {
  void inject(LanguageListActivity languageListActivity);
}
