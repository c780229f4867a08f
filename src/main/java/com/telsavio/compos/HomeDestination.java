/*
 * Enum of two home destinations, GCC and Standard. getEntries returns an EnumEntries list built
 * once from values(), in declaration order.
 */
package com.telsavio.compos;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeDestination {
    GCC,
    Standard;

    private static final EnumEntries<HomeDestination> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HomeDestination> getEntries() {
        return $ENTRIES;
    }
}
