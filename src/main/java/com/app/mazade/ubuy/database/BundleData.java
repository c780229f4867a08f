package com.app.mazade.ubuy.database;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps objects that cannot go into a saved-state Bundle (listeners, view states, response data)
 * in a process-wide map: put hands back a new long key for the Bundle, get hands back the object
 * stored under that key and lets go of it, as a saved state is restored once, or null when there
 * is none (for example after the process was restarted).
 */
public abstract class BundleData {

    private static final ConcurrentHashMap<Long, Object> objects = new ConcurrentHashMap<>();
    private static final AtomicLong lastKey = new AtomicLong();

    public static long put(Object value) {
        long key = lastKey.incrementAndGet();
        if (value != null) {
            objects.put(key, value);
        }
        return key;
    }

    public static Object get(long key) {
        return objects.remove(key);
    }

    public static long store(Object value) {
        return put(value);
    }

    public static long toKey(Object value) {
        return put(value);
    }

    public static Object retrieve(long key) {
        return get(key);
    }

    public static Object fromKey(long key) {
        return get(key);
    }
}
