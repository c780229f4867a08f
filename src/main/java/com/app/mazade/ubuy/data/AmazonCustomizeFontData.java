/*
 * Text formatting and alignment strings, plus color and font choices that share the
 * AmazonCustomizePVData shape.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class AmazonCustomizeFontData {

    private String textFormatting;
    private String textAlignment;
    private ArrayList<AmazonCustomizePVData> colors;
    private ArrayList<AmazonCustomizePVData> fonts;


}
