/*
 * String and hashing helpers plus two static slots for key strings. byte2Hex and getMd5 produce
 * two lowercase hex digits per byte. getTo strips separator characters from a hex string and turns
 * each digit pair into one character, lowered by one. apendString joins an array and stores the
 * result for getKe. getKeHa hashes the signing certificates of a fixed installed package and
 * caches the result for later calls.
 */
package ubuy.mazade.app.com.scandis;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class  Utils {

    /**
     * Regex matching any of "+", "-", "*", "^" or ":", which getTo removes before reading hex
     * pairs.
     */
    private static String replce = "\\+|-|\\*|\\^|:";
    public static final int YES = 3;
    public static final int NO = 4;

    /**
     * Set only by apendString and read by getKe, so getKe returns null until apendString has run.
     */
    private static String key1;
    /**
     * Caches getKeHa's result; it stays null if that lookup failed, so the next call tries again.
     */
    private static String key2;

    /**
     * Masking with 0xFF keeps negative bytes from sign-extending: -1 gives "ff", not "ffffffff".
     * Example: {0x0A, (byte) 0xFF} gives "0aff", and an empty array gives "".
     */
    public static String byte2Hex(byte[] bytes) {

        StringBuilder sb = new StringBuilder();

        String s = "";

        for (byte d : bytes) {

            s = Integer.toHexString(d & 0xFF);
            while (s.length() < 2) {
                s = "0" + s;
            }

            sb.append(s);

        }

        return sb.toString();
    }

    public static String getTo(String a) {

        String b = "";

        // After the separators are removed, an odd number of characters throws
        // ArrayIndexOutOfBoundsException and a non-hex digit throws NumberFormatException.
        String bb = a.replaceAll(replce, b);

        String s = new String();

        char[] c = bb.toCharArray();

        int j = 0;

        // each pair of hex digits is a character code shifted up by one
        for (int i = 0; i < c.length; i = i + 2) {

            // Example: "42:43" becomes "4243"; 0x42 minus 1 is 0x41 ('A') and 0x43 minus 1 is 0x42
            // ('B'), giving "AB".
            j = Integer.parseInt("" + c[i] + c[i + 1], 16);

            s = s + (char) (j - 1);

        }

        return s;
    }

    /**
     * Returns the cached value when one exists; otherwise a missing package or a failed digest is
     * printed and null is returned.
     */
    public static String getKeHa(Context context) {
        if (key2 != null) {
            return key2;
        }

        String keqwaduwkjd = null;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.telsavio", PackageManager.GET_SIGNATURES);
            // Each pass overwrites the result, so with several signatures only the last one's hash
            // is kept.
            for (Signature signature : info.signatures) {

                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                keqwaduwkjd = new String(Base64.encodeToString(md.digest(), Base64.DEFAULT));

                // The pattern here is the two characters backslash and n; the line break that
                // Base64.DEFAULT appends is removed by trim() on the next line.
                keqwaduwkjd = keqwaduwkjd.replace("\\n", "");

                keqwaduwkjd = getMd5(keqwaduwkjd.trim());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        key2 = keqwaduwkjd;

        return keqwaduwkjd;
    }
    /**
     * Joins the elements in order with no separator, so {"ab", "cd"} gives "abcd" and an empty
     * array gives "". The result is also stored in key1.
     */
    public static String apendString(String[] ke) {

        String s_ke = "";

        for (int i = 0; i < ke.length; i++) {

            s_ke = s_ke + ke[i];

        }

        key1 = s_ke;

        return s_ke;
    }

    public static String getKe() {
        return key1;
    }


    /**
     * Returns 32 lowercase hex characters for the MD5 digest, or "" if MD5 is unavailable.
     */
    public static String getMd5(String plainText) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // on platforms with different defaults.
            md.update(plainText.getBytes());

            byte byteData[] = md.digest();

            StringBuilder sb = new StringBuilder();

            for (byte b : byteData) {
                String h = Integer.toHexString(b & 0xFF);

                while (h.length() < 2) {
                    h = "0" + h;
                }
                sb.append(h);
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

}
