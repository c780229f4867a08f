/*
 * Stand-in for the Freshchat chat SDK (com.freshchat.consumer.sdk), which no registry here
 * serves. A chat service is not rebuilt: it keeps the config and the user the app hands it, so
 * the app's code runs, and opens no conversation screen.
 */
package com.freshchat.consumer.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Freshchat {

    private static Freshchat instance;

    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) {
        this.user = user;
    }

    public String getFreshchatUserId() {
        // The chat server hands out this id; with no server there is none.
        return "";
    }

    public static void resetUser(Context context) {
        getInstance(context).user = new FreshchatUser();
    }

    public static void showConversations(Context context, ConversationOptions options) {
        Intent intent = new Intent(context, ConversationsActivity.class).putExtra(ConversationsActivity.TITLE, options.getTitle());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
