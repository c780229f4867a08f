/*
 * Declares the inject call that fills MemberShipDetailActivity's injected members.
 */
package com.telsavio.screen.membershipfeature;

public interface MemberShipDetailActivity_GeneratedInjector {
  void inject(MemberShipDetailActivity memberShipDetailActivity);
}
