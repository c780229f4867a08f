/*
 * Declares the one method through which a ChangePassComposeActivity receives its dependencies.
 */
package com.telsavio.screen.compose.changepassword;

public interface ChangePassComposeActivity_GeneratedInjector {
  void inject(ChangePassComposeActivity changePassComposeActivity);
}
