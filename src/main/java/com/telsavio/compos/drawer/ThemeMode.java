/*
 * Lists three theme choices and exposes them through an entries list built once from values().
 */
package com.telsavio.compos.drawer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ThemeMode {
    LIGHT,
    DARK,
    SYSTEM;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ThemeMode> getEntries() {
        return $ENTRIES;
    }
}
