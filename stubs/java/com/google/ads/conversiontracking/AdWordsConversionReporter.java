/*
 * Stand-in for Google's AdWords conversion tracking SDK (com.google.ads.conversiontracking),
 * which no registry here serves. An ad service is not rebuilt: a conversion is reported nowhere.
 */
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label, String value,
                                              boolean repeatable) {
    }
}
