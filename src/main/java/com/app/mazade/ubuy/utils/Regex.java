/*
 * Holds precompiled, case-insensitive patterns for price surcharge suffixes, exponent-style
 * numbers and text limited to ASCII letters, digits and symbols.
 */
package com.app.mazade.ubuy.utils;

import java.util.regex.Pattern;

public abstract class Regex {

    /**
     * Matches a surcharge tail at the very end of a string, such as " + $4.99 shipping", "+£3
     * delivery" or "+ £3 UK delivery", with spaces optional around each part.
     */
    public static final Pattern shippingSurchargePattern = Pattern.compile("(( *)\\+( *)\\$( *)\\d*(\\.*\\d*)( *)shipping( *)$)|(( *)\\+( *)\\£( *)\\d*(\\.*\\d*)( *)delivery( *)$)|(( *)\\+( *)\\£( *)\\d*(\\.*\\d*)( *)UK( *)delivery( *)$)", Pattern.CASE_INSENSITIVE);
    /**
     * Needs a dot in the mantissa and an unsigned exponent: "1.5E10" and ".5e3" match, but "15E3"
     * and "1.5E-3" do not.
     */
    public static final Pattern scientificNumberPattern = Pattern.compile("^(\\d*(\\.)\\d+E(\\d+))$", Pattern.CASE_INSENSITIVE);
    //ASCII letters, digits and common special characters
    public static final Pattern safeTextPattern = Pattern.compile("^([a-zA-Z0-9!@#$%^&*(){}\\[\\]\"':;,.?\\-\\=+_ ></\\\\]*)$", Pattern.CASE_INSENSITIVE);
}
