/*
 * Holds a single preview url string.
 */
package com.app.mazade.ubuy.data;

public class AmazonCustomizePreviewData {

    private String url;


}
