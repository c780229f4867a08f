/*
 * Input filter that rejects a whole typed or pasted chunk if any of its chars is a surrogate half
 * (as in most emoji) or an "other symbol".
 */
package com.app.mazade.ubuy.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiExcludeFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        boolean keepOriginal = true;
        for (int index = start; index < end; index++) {
            int type = Character.getType(source.charAt(index));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                keepOriginal = false;
                break;
            }
        }
        // Returning null keeps the input, and "" drops all of it, so pasting "hi" followed by an
        // emoji inserts nothing.
        if (keepOriginal)
            return null;
        else
            return "";
    }

}
