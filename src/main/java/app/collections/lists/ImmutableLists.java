/*
 * Builds an unmodifiable List from an array, copying the elements in their original order and
 * rejecting any null element.
 */
package app.collections.lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ImmutableLists {
    public static List immutableListOf(Object[] elements) {
        ArrayList list = new ArrayList(elements.length);
        for (Object element : elements) {
            // A null element throws NullPointerException before any list is returned, so no partly
            // filled list escapes.
            Objects.requireNonNull(element);
            list.add(element);
        }
        return Collections.unmodifiableList(list);
    }
}
