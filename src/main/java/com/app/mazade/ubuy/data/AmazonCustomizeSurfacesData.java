/*
 * A named surface with its list of areas, a preview and font settings held in the field
 * FontSettings.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class AmazonCustomizeSurfacesData {

    private String name;
    private ArrayList<AmazonCustomizeAreasData> areas;
    private AmazonCustomizePreviewData preview;
    private AmazonCustomizeFontData FontSettings;


}
