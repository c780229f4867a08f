package com.app.mazade.ubuy.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's short messages. success tells a confirmation from an error, which stays up longer.
 */
public class MyToast {

    public static void show(Context context, CharSequence message, boolean success) {
        if (context == null || message == null || message.length() == 0)
            return;
        Toast.makeText(context, message, success ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, int messageRes, boolean success) {
        if (context == null)
            return;
        show(context, context.getString(messageRes), success);
    }
}
