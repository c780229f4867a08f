package com.app.mazade.ubuy.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

/**
 * Prices as the server sends them (text, maybe with thousands separators) and as the screens
 * show them, in the store's currency format (PreferenceConnector.getCurrencyFormat).
 */
public class NumberUtils {

    private static final Random RANDOM = new Random();

    /** 0 when the text is empty or not a number. */
    public static float toFloat(String value) {
        return (float) toDouble(value);
    }

    /** 0 when the text is empty or not a number. */
    public static double toDouble(String value) {
        if (value == null)
            return 0;
        try {
            return Double.parseDouble(value.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String formatPrice(double value, String format) {
        try {
            return new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
        } catch (IllegalArgumentException e) {
            return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
        }
    }

    public static String formatPrice(String value, String format) {
        return formatPrice(toDouble(value), format);
    }

    /** The share the special price takes off the price, as "N%"; empty when there is none. */
    public static String discountPercent(float price, float specialPrice) {
        if (price <= 0 || specialPrice <= 0 || specialPrice >= price)
            return "";
        return Math.round((price - specialPrice) * 100 / price) + "%";
    }

    public static String discountPercent(String price, String specialPrice) {
        return discountPercent(toFloat(price), toFloat(specialPrice));
    }

    /** A value from min to max, both included. */
    public static int randomInRange(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
