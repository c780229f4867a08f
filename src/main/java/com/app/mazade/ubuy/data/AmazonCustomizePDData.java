/*
 * A price delta as a double amount with its currency.
 */
package com.app.mazade.ubuy.data;

public class AmazonCustomizePDData {

    private double value;
    private String currency;


}
