/*
 * Wraps one object in an array and returns ImmutableLists' unmodifiable one-element list; a null
 * object throws.
 */
package app.collections.lists;

import java.util.List;

public abstract class SingletonLists {
    public static List singletonList(Object obj) {
        Object[] arr = {obj};
        return ImmutableLists.immutableListOf(arr);
    }
}
