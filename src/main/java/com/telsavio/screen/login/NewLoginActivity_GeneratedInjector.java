/*
 * Declares the inject call that fills NewLoginActivity's injected members.
 */
package com.telsavio.screen.login;

public interface NewLoginActivity_GeneratedInjector {
  void inject(NewLoginActivity newLoginActivity);
}
