/*
 * Declares the inject call that fills TwoStepOtpVerifyBottomSheet's injected members.
 */
package com.telsavio.screen.login;

public interface TwoStepOtpVerifyBottomSheet_GeneratedInjector {
  void inject(TwoStepOtpVerifyBottomSheet twoStepOtpVerifyBottomSheet);
}
