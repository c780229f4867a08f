/*
 * Java serialization turns the object into bytes, and Base64 without line breaks turns them into
 * one line of text; deserialize reverses both steps. deserializeFallback reads the
 * two-letters-per-byte form instead, and both readers share readObject. A null or empty input
 * gives null rather than an error.
 */
package com.app.mazade.ubuy.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into a string that fits a preference value, and back.
 */
public class ObjectSerializer {

    public static String serialize(Serializable obj) throws IOException {
        // A null object is stored as the empty string, which deserialize turns back into null.
        if (obj == null) return "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes, and so flushes, the object stream before the bytes are read
        // out below.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(obj);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object deserialize(String str) throws IOException, ClassNotFoundException {
        if (str == null || str.isEmpty()) return null;
        return readObject(Base64.decode(str, Base64.NO_WRAP));
    }

    /** Reads a value written as two letters per byte ('a' + each half-byte). */
    public static Object deserializeFallback(String str) throws IOException, ClassNotFoundException {
        if (str == null || str.isEmpty()) return null;
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair gives one byte, e.g. "bc" gives (1 << 4) + 2 = 18; with an odd length the
            // last letter is dropped by length / 2.
            bytes[i] = (byte) (((str.charAt(2 * i) - 'a') << 4) + (str.charAt(2 * i + 1) - 'a'));
        }
        return readObject(bytes);
    }

    private static Object readObject(byte[] bytes) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }
}
