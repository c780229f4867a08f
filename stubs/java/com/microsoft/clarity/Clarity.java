/*
 * Stand-in for the Microsoft Clarity session-recording SDK (com.microsoft.clarity), which no
 * registry here serves. The recording service is not rebuilt: initialize keeps the config and
 * records nothing.
 */
package com.microsoft.clarity;

import android.content.Context;

public class Clarity {

    private static ClarityConfig config;

    public static boolean initialize(Context context, ClarityConfig clarityConfig) {
        config = clarityConfig;
        return true;
    }
}
