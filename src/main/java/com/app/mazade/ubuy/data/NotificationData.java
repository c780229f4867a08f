/*
 * A push notification's content: title, message, images, a deep link, and optional sliders,
 * carousel, gif and animation built from Slider. getClickAction on either class returns deepLink.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationData implements Serializable
{

    private String channelId,imageUrl,type,bigImageUrl,deepLink,contentImageUrl;
    private boolean q10CF;

    /**
     * A non-static inner class, so each Slider keeps a reference to its enclosing
     * NotificationData.
     */
    public class Slider implements Serializable
    {
        private String title,message,image,deepLink;
        private ArrayList<String> images;
        private long millisecondsToRefresh;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return image;
        }

        public String getClickAction() {
            return deepLink;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        /**
         * Returns millisecondsToRefresh, so the interval is in milliseconds.
         */
        public long getInterval() {
            return millisecondsToRefresh;
        }
    }

    /**
     * notificationId, carousel, expiry, channelId and source have no getters here.
     */
    private float notificationId;

    private String message,title;

    private ArrayList<Slider> slider,carousel;

    private String qgTimestamp;
    private String source;

    private Slider gif,animation;
    private long expiry;


    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Slider getAnimation() {
        return animation;
    }

    public Slider getGif() {
        return gif;
    }

    public String getClickAction() {
        return deepLink;
    }

    /**
     * Returns bigImageUrl.
     */
    public String getBannerUrl() {
        return bigImageUrl;
    }

    public ArrayList<Slider> getSliders() {
        return slider;
    }

    /**
     * Returns the qgTimestamp string as it is, unparsed.
     */
    public String getDate() {
        return qgTimestamp;
    }
}
