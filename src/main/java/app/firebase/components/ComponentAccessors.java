/*
 * Static helpers that look up components in a Firebase ComponentContainer, either by a Qualified
 * key or by class. The class-based methods first wrap the class with Qualified.unqualified, so
 * they use the same key as a registration made under that plain type.
 */
package app.firebase.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Set;

public abstract class ComponentAccessors {
    public static Object getProvider(ComponentContainer container, Qualified qualified) {
        Provider provider = container.getProvider(qualified);
        // A missing provider yields null instead of an exception; otherwise the provider's current
        // value is returned.
        return provider == null ? null : provider.get();
    }

    public static Object getInstance(ComponentContainer container, Class type) {
        return container.get(Qualified.unqualified(type));
    }

    public static Deferred getDeferred(ComponentContainer container, Class type) {
        return container.getDeferred(Qualified.unqualified(type));
    }

    public static Provider getProviderByClass(ComponentContainer container, Class type) {
        return container.getProvider(Qualified.unqualified(type));
    }

    /**
     * Fetches the set provider and reads it at once, returning the set value rather than the
     * provider.
     */
    public static Set getSetValue(ComponentContainer container, Qualified qualified) {
        return (Set) container.setOfProvider(qualified).get();
    }

    public static Set getSetByClass(ComponentContainer container, Class type) {
        return container.setOf(Qualified.unqualified(type));
    }
}
