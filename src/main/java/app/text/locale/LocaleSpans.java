/*
 * Wraps a LocaleList in a new LocaleSpan that can be attached to spanned text.
 */
package app.text.locale;

import android.os.LocaleList;
import android.text.style.LocaleSpan;

public abstract class LocaleSpans {
    public static LocaleSpan create(LocaleList locales) {
        return new LocaleSpan(locales);
    }
}
