/*
 * Two AmazonCustomizeOptionsData groups held in capitalized fields, Options and TextPrinting.
 */
package com.app.mazade.ubuy.data;

public class AmazonCustomizeSettingsData {

    private AmazonCustomizeOptionsData Options;
    private AmazonCustomizeOptionsData TextPrinting;


}
