/*
 * One possible value: name and value, active flag, font URL, option fields, file name, isLicensed
 * as a String, and a priceDelta object.
 */
package com.app.mazade.ubuy.data;

public class AmazonCustomizePVData {

    private String name;
    private boolean isActive;
    private String value;
    private String fontURL;
    private String optionId;
    private String optionName;
    private String fileName;
    private String optionImage;
    private String isLicensed;
    private AmazonCustomizePDData priceDelta;


}
