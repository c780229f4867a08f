/*
 * Declares the single method the activity component uses to inject a MemberShipActivity.
 */
package com.telsavio.screen.compose.membership;

public interface MemberShipActivity_GeneratedInjector {
    void injectMemberShipActivity(MemberShipActivity  memberShipActivity);
}
