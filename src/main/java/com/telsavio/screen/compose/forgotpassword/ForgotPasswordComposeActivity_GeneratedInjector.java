/*
 * Declares the one method through which a ForgotPasswordComposeActivity receives its dependencies.
 */
package com.telsavio.screen.compose.forgotpassword;

public interface ForgotPasswordComposeActivity_GeneratedInjector {
  void inject(ForgotPasswordComposeActivity forgotPasswordComposeActivity);
}
