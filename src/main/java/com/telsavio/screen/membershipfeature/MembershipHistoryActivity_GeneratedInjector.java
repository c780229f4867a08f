/*
 * Declares the inject call that fills MembershipHistoryActivity's injected members.
 */
package com.telsavio.screen.membershipfeature;

public interface MembershipHistoryActivity_GeneratedInjector {
  void inject(MembershipHistoryActivity membershipHistoryActivity);
}
