/*
 * A named area with a type string, its specifications and type settings.
 */
package com.app.mazade.ubuy.data;

public class AmazonCustomizeAreasData {

    private String name;
    private String customizationType;
    private AmazonCustomizeSpecificationsData specifications;
    private AmazonCustomizeSettingsData customizationTypeSettings;

}
