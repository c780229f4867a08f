/*
 * Three public string fields named for description, image and price activity.
 */
package com.app.mazade.ubuy.data;

public class SearchSettings {
    public String description_active;
    public String image_active;
    public String price_active;
}
