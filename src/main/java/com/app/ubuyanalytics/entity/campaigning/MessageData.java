/*
 * Holds one campaign message's id, timestamp, notification type and priority, filled by the
 * constructor and read through two getters; the type field is mapped to the JSON key
 * "notificationType" by Gson.
 */
package com.app.ubuyanalytics.entity.campaigning;

import com.google.gson.annotations.SerializedName;

public class MessageData {

    @SerializedName("notificationType")
    public String notificationType;
    public long messageId;
    public long timestamp;
    public int  priority;

    /**
     * Arguments come in a different order from the field declarations, so callers must pass the id
     * and timestamp before the type.
     */
    public MessageData(long messageId, long timestamp, String notificationType, int priority){
        this.messageId = messageId;
        this.notificationType =  notificationType;
        this.timestamp = timestamp;
        this.priority =  priority;
    }

    public int getPriority() {
        return priority;
    }

    public long getMessageId() {
        return messageId;
    }

}
