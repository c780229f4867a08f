/*
 * Customization definition: raw infoJson text, surfaces, options, text field label and
 * placeholder, and flags.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class AmazonCustomizeData {

    private String infoJson;
    private ArrayList<AmazonCustomizeSurfacesData> surfaces;
    private ArrayList<AmazonCustomizeOptionData> options;
    private String description;
    private String type;
    private String label;
    private String placeHolder;
    /**
     * Both lengths are ints that start at 0 when unset.
     */
    private int maxLength;
    private int minLength;
    private boolean isActive;
    private boolean required;
    private String version;


}
