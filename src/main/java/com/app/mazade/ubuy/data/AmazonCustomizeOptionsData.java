/*
 * Settings for an input: label, required flag, placeholder, integer character limit and a list of
 * possible values.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class AmazonCustomizeOptionsData {

    private String label;
    private boolean isRequired;
    private String placeHolderText;
    private int characterLimit;
    private ArrayList<AmazonCustomizePVData> possibleValues;


}
