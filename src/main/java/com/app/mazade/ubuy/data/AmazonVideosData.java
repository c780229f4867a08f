/*
 * Four strings for a video: thumb, url, thumbUrl and slateUrl.
 */
package com.app.mazade.ubuy.data;

public class AmazonVideosData {

    private String thumb;
    private String url;
    private String thumbUrl;
    private String slateUrl;


}
