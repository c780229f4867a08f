/*
 * Joins lists into strings by wrapping each item in a quote string, and formats text with a fixed
 * US locale. The join helpers take raw lists and cast each element, so every element must be of
 * the type that helper expects.
 */
package com.app.mazade.ubuy.utils;

import com.app.mazade.ubuy.data.CartItemData;
import com.telsavio.api.model.generaldata.CartItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class StringUtils {

    /**
     * Items are wrapped, not separated: the quote "'" with [a, b] gives "'a''b'". An empty list
     * gives "", and a non-String element throws ClassCastException.
     */
    public static String joinWrapped(String quoteString, List stringList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String string : (List<String>) stringList)
            stringBuilder.append(quoteString).append(string).append(quoteString);
        return stringBuilder.toString();
    }

    /**
     * Appends each CartItemData's item id, not its name, wrapped in quoteString.
     */
    public static String joinCartItemNames(String quoteString, ArrayList list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Object object : list) {

            stringBuilder.append(quoteString).append(((CartItemData) object).getItemId()).append(quoteString);
        }
        return stringBuilder.toString();
    }

    /**
     * Uses the same wrapping for elements of type CartItems.
     */
    public static String joinCartItemIds(String quoteString, ArrayList list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Object object : list) {

            stringBuilder.append(quoteString).append(((CartItems) object).getItemId()).append(quoteString);
        }
        return stringBuilder.toString();
    }


    /**
     * Locale.US keeps number formatting fixed: format("%.2f", 1.5) gives "1.50" even on a device
     * whose locale uses a decimal comma.
     */
    public static String format(String formatString, Object... objects) {
        return String.format(Locale.US, formatString, objects);
    }

    
    /** The items with the separator between them: ";" with [a, b] gives "a;b". */
    public static String join(String separator, List stringList) { return String.join(separator, (List<String>) stringList); }
    public static String formatMessage(String formatString, Object... objects) { return format(formatString, objects); }
    
    /**
     * Forwards to joinCartItemNames, so the elements must be CartItemData, and their item ids are
     * joined.
     */
    public static String joinIds(String quoteString, ArrayList list) { return joinCartItemNames(quoteString, list); }
    
    /**
     * Appends each CartItemData's sku, quoted the same way. Every element must be a CartItemData.
     */
    public static String joinSkus(String quoteString, ArrayList list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Object object : list) {
            stringBuilder.append(quoteString).append(((CartItemData) object).getSku()).append(quoteString);
        }
        return stringBuilder.toString();
    }
}
