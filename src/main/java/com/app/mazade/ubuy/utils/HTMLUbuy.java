package com.app.mazade.ubuy.utils;

import android.text.Html;
import android.text.Spanned;

public abstract class HTMLUbuy {

    /**
     * Transform a string with Html tags in a Spanned interface
     */
    public static Spanned toSpanned(String htmlString) {
        if (htmlString == null) {
            htmlString = "";
        }
        return Html.fromHtml(htmlString);
    }

    
    public static Spanned fromHtml(String htmlString) {
        return toSpanned(htmlString);
    }
}
