/*
 * Carries one value as a string, a boolean or an int, beside a dataType string.
 */
package com.app.mazade.ubuy.data;

public class ScrapStringData {
    private String dataString;
    private boolean dataBoolean;
    private String dataType;
    private int dataInt;
}
