/*
 * Copies text to the system clipboard as a plain-text clip labelled "Copied Text"; when the
 * clipboard service is unavailable the call does nothing.
 */
package com.app.mazade.ubuy.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public abstract class UbuyClipboardManager {

    public static void copyToClipboard(Context context,
                                       String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

}
