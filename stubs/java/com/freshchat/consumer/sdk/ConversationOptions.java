/*
 * Stand-in for the Freshchat SDK's ConversationOptions (see Freshchat.java): the tags and title
 * a conversation list is filtered by.
 */
package com.freshchat.consumer.sdk;

import java.util.List;

public class ConversationOptions {

    private List<String> tags;
    private String title;

    public ConversationOptions filterByTags(List<String> tags, String title) {
        this.tags = tags;
        this.title = title;
        return this;
    }

    String getTitle() {
        return title;
    }
}
