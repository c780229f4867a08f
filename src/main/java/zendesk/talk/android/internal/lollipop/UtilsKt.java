package zendesk.talk.android.internal.lollipop;

import android.os.Build;

public final class UtilsKt {
    // API level 22 is Android 5.1 (Lollipop MR1).
    public static final boolean isLollipopMr1() {
        // Equality, not a range check: true only on API 22 itself, so 21 and 23 or higher both
        // give false.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
    }
}
