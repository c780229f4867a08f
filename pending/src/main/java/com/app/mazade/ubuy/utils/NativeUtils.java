package com.app.mazade.ubuy.utils;

import android.content.Context;

import com.telsavio.util.EncrypDecrypt;

/**
 * The protocol's own encoding of the {@code data} parameter and of the server's answers:
 * type 1 encrypts a request, type 2 decrypts a response, both with the cipher and the key that
 * {@link EncrypDecrypt#encryptDecrypt(String, boolean)} holds (the key PreferenceHelper stores at
 * setup, else EncrypDecrypt's own). Any other type returns the text unchanged.
 */
public final class NativeUtils {

    public static final int ENCODE = 1;
    public static final int DECODE = 2;

    private NativeUtils() {
    }

    public static String getData(Context context, String text, int type) {
        if (text == null) {
            return "";
        }
        if (type != ENCODE && type != DECODE) {
            return text;
        }
        String result = EncrypDecrypt.Companion.encryptDecrypt(text.trim(), type == ENCODE);
        return result == null ? "" : result;
    }

    // The other names callers use for the same job.
    public static String encrypt(Context context, String text, int type) { return getData(context, text, type); }
    public static String decrypt(Context context, String text, int type) { return getData(context, text, type); }
    public static String crypt(Context context, String text, int type) { return getData(context, text, type); }
    public static String encode(Context context, String text, int type) { return getData(context, text, type); }
    public static String decode(Context context, String text, int type) { return getData(context, text, type); }
    public static String encryptData(Context context, String text, int type) { return getData(context, text, type); }
    public static String encryptRequest(Context context, String text, int type) { return getData(context, text, type); }
    public static String encryptPayload(Context context, String text, int type) { return getData(context, text, type); }
    public static String decryptPayload(Context context, String text, int type) { return getData(context, text, type); }
    public static String decodeResponse(Context context, String text, int type) { return getData(context, text, type); }

    public static String processResult(Context context, String text) {
        return getData(context, text, DECODE);
    }
}
