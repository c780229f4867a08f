/*
 * Holds one product's indexing data (sku, title, category, subtitle, description, URL and image
 * URL) behind setters and getters. It also offers a title and a description cut to at most 255
 * characters.
 */
package com.app.mazade.ubuy.comman.data;

public class AppIndexProduct {
    public String sku;
    public String imageUrl;
    public String title, category;
    public String subtitle;
    public String description;
    public String url;

    public String getShortDescription() {
        if (description == null) {
            return null;
        }
        // Keeps at most the first 255 characters: a 300-character text returns characters 0 to
        // 254, while a 40-character or empty text comes back unchanged.
        return description.substring(0, Math.min(255, description.length()));
    }

    public String getShortTitle() {
        if (title == null) {
            return null;
        }
        // Same 255-character cap as the description, with null passed through.
        return title.substring(0, Math.min(255, title.length()));
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getCategory(){
        return category;
    }

    public void setCategory(String category){
        this.category=category;
    }

    public String getUrl() {
        return url;
    }
}
