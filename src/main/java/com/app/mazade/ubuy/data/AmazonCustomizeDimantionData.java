/*
 * Integer width, height and x, y origin for a customization area.
 */
package com.app.mazade.ubuy.data;

public class AmazonCustomizeDimantionData {
    private int width;
    private int height;
    private int x;
    private int y;

    /**
     * Top is taken from y and left from x.
     */
    public int getTop() {
        return y;
    }

    public int getLeft() {
        return x;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
