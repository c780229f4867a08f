/*
 * Holds a list of AmazonVideosData under videos.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class AmazonHtmlImagesData {

    private ArrayList<AmazonVideosData> videos;

}
