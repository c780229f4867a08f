/*
 * One-method interface; Hilt_MyCreditComposeActivity casts its component to it for injection.
 */
package com.telsavio.screen.compose.ucredit;

public interface MyCreditComposeActivity_GeneratedInjector {
    void injectMyCreditComposeActivity(MyCreditComposeActivity myCreditComposeActivity);
}
