package com.telsavio.screen.forgotpassword;

/**
 * Cast target for generatedComponent() in Hilt_ForgotPasswordActivity; injectActivity calls inject once.
 */
public interface ForgotPasswordActivity_GeneratedInjector {
  void inject(ForgotPasswordActivity forgotPasswordActivity);
}
