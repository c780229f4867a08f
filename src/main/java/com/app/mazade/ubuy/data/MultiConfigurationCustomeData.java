/*
 * One customisation option set: font, mask, preview, colour, choices and nested sets.
 */
package com.app.mazade.ubuy.data;

import android.webkit.WebView;

import java.util.ArrayList;

public class MultiConfigurationCustomeData{
    public String name,fontName,fontUrl,instructions,maskImage;
    public String previewImage;
    public boolean  isUploadImage;
    public String color;
    public ArrayList<NameAsinData> options;
    /**
     * transient, so both Java serialization and Gson skip these live Android views.
     */
    public transient ArrayList<WebView> webViews;

    public ArrayList<MultiConfigurationCustomeData> configurationCustomeData;
}
