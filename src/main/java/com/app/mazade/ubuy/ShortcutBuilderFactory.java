/*
 * Returns a new platform ShortcutInfo.Builder made from the given context and shortcut id, with
 * nothing else set on it.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.pm.ShortcutInfo;

public abstract class ShortcutBuilderFactory {
    public static ShortcutInfo.Builder createShortcutBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }
}
