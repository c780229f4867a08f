/*
 * Names two stages, FORGOT_PASSWORD then RESET_PASSWORD; getEntries returns a list built once from
 * values().
 */
package com.telsavio.screen.compose.forgotpassword;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum ForgotPasswordState {
    FORGOT_PASSWORD(),
    RESET_PASSWORD();
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    ForgotPasswordState() {
    }

    public static EnumEntries<ForgotPasswordState> getEntries() {
        return $ENTRIES;
    }
}
