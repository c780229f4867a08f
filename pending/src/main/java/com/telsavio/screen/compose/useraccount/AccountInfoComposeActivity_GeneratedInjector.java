package com.telsavio.screen.compose.useraccount;

/**
 * Cast target for generatedComponent() in Hilt_AccountInfoComposeActivity; injectActivity calls inject once.
 */
public interface AccountInfoComposeActivity_GeneratedInjector {
  void inject(AccountInfoComposeActivity accountInfoComposeActivity);
}
