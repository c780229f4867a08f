/*
 * Plain value holder for a stored campaign message: the constructor copies its nine arguments into
 * public fields, and getters expose the title, body, image link, expiry time and deep link for
 * display.
 */
package com.app.ubuyanalytics.entity.campaigning.db;

public class MessageDataList {
    public long messageId;

    public  long campaignId;
    public String campaignName;
    public String title;
    public String body;
    public long expiryTime;
    public String imageUrl;
    public String deepLink;
    public int status;

    /**
     * Every argument is assigned as given, with no checks or defaults, so null strings and zero
     * times pass straight through to the getters.
     */
    public MessageDataList(long messageId, long campaignId, String campaignName, String title, String body, long expiryTime,
                           String imageUrl, String deepLink, int status ){
        this.messageId =  messageId;
        this.campaignId = campaignId;
        this.campaignName = campaignName;
        this.title  = title;
        this.body  = body;
        this.expiryTime = expiryTime;
        this.imageUrl = imageUrl;
        this.deepLink = deepLink;
        this.status = status;
    }



    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public String getDeepLink() {
        return deepLink;
    }
}
