/*
 * Thin holder around a javax.crypto.Cipher plus a static Context slot that
 * PreferenceHelper.getData fills before its native call. getInstance looks up a cipher by
 * transformation name. If that lookup fails, it prints the stack trace and returns an instance
 * whose cipher field is null. init records the requested mode and then initializes the wrapped
 * cipher with the key.
 */
package ubuy.mazade.app.com.scandis;

import android.content.Context;

import java.security.InvalidKeyException;
import java.security.Key;

import javax.crypto.Cipher;

public class UbuyCipher {
    public UbuyCipher(Cipher cipher){
        this.cipher = cipher;
    }
    public UbuyCipher(){}
    /**
     * Static, so one value is shared by every instance and thread; the last setContext call wins.
     */
    public static Context context;
    public static void setContext(Context con){
        context = con;
    }
    Cipher cipher;
    /**
     * Holds the last mode passed to init, 0 until then; it is stored before cipher.init, so it is
     * set even when the key is rejected.
     */
    int mode = 0;

    public static UbuyCipher getInstance(String name) {
        try {
            Cipher cihper = Cipher.getInstance(name);
            UbuyCipher ubuyCipher = new UbuyCipher(cihper);
            return ubuyCipher;
        } catch (Exception ex) {
            ex.printStackTrace();
            return new UbuyCipher();
        }
    }

    public void init(int mode, Key key) {
        try {
            this.mode = mode;
            cipher.init(mode, key);
        }catch (InvalidKeyException ike){
            ike.printStackTrace();
        }
    }

}
