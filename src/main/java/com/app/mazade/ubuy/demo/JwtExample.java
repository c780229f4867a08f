/*
 * Builds and checks HS256 JSON web tokens with a key drawn once per process. generateToken encodes
 * a fixed header and a payload stamped with the current time, signs the two with sign and keeps
 * the result in lastToken. verifyToken later signs that token's first two parts again and compares
 * the result. generateToken must run first; until then verifyToken answers false.
 */
package com.app.mazade.ubuy.demo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Debug-build check of JSON web tokens (API 26+, for java.util.Base64): generateToken signs a
 * token (HS256) with a key made for this process, verifyToken checks the last one's signature.
 */
public final class JwtExample {

    /**
     * Drawn once when the class loads, so a token signed in an earlier process never verifies.
     */
    public static final byte[] key = new SecureRandom().generateSeed(32);
    public static String lastToken;

    public static String generateToken() {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        long now = System.currentTimeMillis() / 1000;
        // iat is the current Unix second and exp is one hour later; for example, now 1000 gives
        // exp 4600.
        String payload = encoder.encodeToString(("{\"sub\":\"app\",\"iat\":" + now + ",\"exp\":" + (now + 3600) + "}").getBytes(StandardCharsets.UTF_8));
        lastToken = header + "." + payload + "." + encoder.encodeToString(sign(header + "." + payload));
        return lastToken;
    }

    public static boolean verifyToken() {
        if (lastToken == null) {
            return false;
        }
        // The signature follows the last dot, so the text before it is exactly the header.payload
        // that generateToken signed.
        int dot = lastToken.lastIndexOf('.');
        byte[] signature = Base64.getUrlDecoder().decode(lastToken.substring(dot + 1));
        // isEqual compares the two byte arrays as a whole instead of stopping at the first byte
        // that differs.
        return MessageDigest.isEqual(signature, sign(lastToken.substring(0, dot)));
    }

    public static byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure to get or set up the MAC reaches the caller as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
