/*
 * Builds an unmodifiable Set from an array. A null element throws NullPointerException, and a
 * duplicate by equals throws IllegalArgumentException naming that element. For example, {a, b, a}
 * fails on the second a, and an empty array yields an empty set.
 */
package app.collections;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public abstract class UniqueSets {
    public static Set of(Object[] elements) {
        HashSet hashSet = new HashSet(elements.length);
        for (Object element : elements) {
            Objects.requireNonNull(element);
            if (!hashSet.add(element)) {
                throw new IllegalArgumentException("duplicate element: " + element);
            }
        }
        return Collections.unmodifiableSet(hashSet);
    }
}
