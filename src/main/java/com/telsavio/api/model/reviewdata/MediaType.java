/*
 * Enum of two media kinds, IMAGE and VIDEO. getEntries returns an EnumEntries list built once from
 * values(), in declaration order.
 */
package com.telsavio.api.model.reviewdata;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MediaType {
    IMAGE,
    VIDEO;

    private static final EnumEntries<MediaType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MediaType> getEntries() {
        return $ENTRIES;
    }
}
