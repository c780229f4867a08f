/*
 * Handles taps on the slider notification's arrows. It reads the current index and image URL list
 * from the intent, steps the index left or right with wrap-around, and redraws the slide
 * notification at the new position under id 5.
 */
package com.app.ubuyanalytics.service;

import android.app.IntentService;
import android.content.Intent;

import com.app.ubuyanalytics.utils.NotificationsUtils;

import java.util.ArrayList;

public class NotificationIntentService extends IntentService {

    public NotificationIntentService() {
        super("notificationIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The index and list are the extras that NotificationsUtils.updateImageNotification puts
        // on each arrow intent.
        int index = (int)intent.getExtras().get("currIndex");
        ArrayList<String> imageUrls = intent.getStringArrayListExtra("array");
        // An action other than "left" or "right" leaves the index unchanged and just redraws the
        // same slide. With three URLs, "left" at 0 wraps to 2 and "right" at 2 wraps to 0.
        switch(intent.getAction()){

            case "left":
                if(index == 0){
                    index = imageUrls.size()-1;
                }else{
                    --index;
                }
                break;
            case "right":
                if(index >= imageUrls.size() - 1){
                    index = 0;
                }else{
                    ++index;
                }
                break;
        }

        NotificationsUtils.showSlideNotification(getApplicationContext(),index,5,imageUrls);
    }

}
