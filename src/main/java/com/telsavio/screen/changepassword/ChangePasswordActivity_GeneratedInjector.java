/*
 * Declares the one method through which a ChangePasswordActivity receives its dependencies.
 */
package com.telsavio.screen.changepassword;

public interface ChangePasswordActivity_GeneratedInjector {
  void inject(ChangePasswordActivity changePasswordActivity);
}
