/*
 * Wraps one element in a one-slot array and passes it to UniqueSets.of, returning the resulting
 * Set.
 */
package app.collections.sets;

import java.util.Set;

import app.collections.UniqueSets;

public abstract class SetFactories {
    public static Set singletonSet(Object element) {
        Object[] elems = {element};
        return UniqueSets.of(elems);
    }
}
