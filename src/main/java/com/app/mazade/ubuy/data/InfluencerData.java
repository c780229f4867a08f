/*
 * Influencer profile. getFirstName returns name and getImageUrl returns image; id, domain_name and
 * inf have no getters.
 */
package com.app.mazade.ubuy.data;

public class InfluencerData {
    private String id,name,description,domain_name,lastname,image,inf;

    public String getLastName() {
        return lastname;
    }

    public String getDescription() {
        return description;
    }

    public String getFirstName() {
        return name;
    }

    public String getImageUrl() {
        return image;
    }
}
