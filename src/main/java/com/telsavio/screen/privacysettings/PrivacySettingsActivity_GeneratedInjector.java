package com.telsavio.screen.privacysettings;

/**
 * Injects the members of a {@link PrivacySettingsActivity}.
 */
public interface PrivacySettingsActivity_GeneratedInjector {
  /**
   * inject calls this at most once per activity instance.
   */
  void injectPrivacySettingsActivity(PrivacySettingsActivity privacySettingsActivity);
}
