/*
 * Reflection helpers for creating and inspecting bound types. getConstructor caches each class's
 * no-argument constructor after making it accessible, so repeat lookups skip reflection. Two
 * callers racing on a first lookup each store an equivalent constructor, which the concurrent map
 * tolerates.
 */
package com.dranora.nano.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TypeReflector {

    private static Map<Class<?>, Constructor<?>> cache =
            new ConcurrentHashMap<Class<?>, Constructor<?>>();

    public static Constructor<?> getConstructor(Class<?> clsType)
            throws Exception {
        Constructor<?> constructor = cache.get(clsType);
        if (constructor != null)
            return constructor;
        // Throws NoSuchMethodException when the class has no no-argument constructor; nothing is
        // cached in that case.
        constructor = clsType.getDeclaredConstructor();

        if (!constructor.isAccessible()) {
            constructor.setAccessible(true);
        }

        cache.put(clsType, constructor);
        return constructor;
    }

    public static Class<?> getParameterizedType(Field f) {
        Type type = f.getGenericType();

        if (type instanceof ParameterizedType) {
            ParameterizedType t = (ParameterizedType) type;
            // For example, List<String> yields String, while Map<K, V> (two arguments) or List<?
            // extends X> (a wildcard, not a Class) yield null.
            if (t.getActualTypeArguments().length == 1
                    && t.getActualTypeArguments()[0] instanceof Class<?>) {
                return (Class<?>) t.getActualTypeArguments()[0];
            }
        }
        return null;
    }

    public static boolean collectionAssignable(Class<?> clsType) {
        return Collection.class.isAssignableFrom(clsType);
    }

    public static boolean isList(Class<?> clsType) {
        // Only the List interface itself matches: ArrayList gives false here, whereas
        // collectionAssignable accepts any Collection subtype.
        return List.class == clsType;
    }

}
