/*
 * Pairs the size and the position of a customization area, each given as a dimension object.
 */
package com.app.mazade.ubuy.data;

public class AmazonCustomizeSpecificationsData {
    private  AmazonCustomizeDimantionData dimension;
    private AmazonCustomizeDimantionData position;

    public AmazonCustomizeDimantionData getPosition() {
        return position;
    }

    /**
     * Returns the dimension field as the size.
     */
    public AmazonCustomizeDimantionData getSize() {
        return dimension;
    }
}
