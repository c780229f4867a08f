/*
 * Injection hook that the activity's Hilt component is cast to, for AccountInfoActivityNew.
 */
package com.telsavio.screen.accountinfonew;

public interface AccountInfoActivityNew_GeneratedInjector {
  void injectAccountInfo(AccountInfoActivityNew accountInfoActivityNew);
}
