/*
 * Injection entry point that the component offers for a MembershipHistoryActivity.
 */
package com.telsavio.screen.compose.membership;

public interface MembershipHistoryActivity_GeneratedInjector {
    void injectMembershipHistoryActivity(MembershipHistoryActivity  membershipHistoryActivity);
}
