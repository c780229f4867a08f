/*
 * Wraps a click listener so it runs only when PreferenceConnector.isAmazonStoreSet is true;
 * otherwise the click opens the profile-setup dialog, whose status 3 starts CreateProfileActivity.
 * The static chat path, reached through refreshChat and the entry points that call it, resets the
 * Freshchat user once a preference-set interval has passed and refills name and email from
 * preferences. It then opens conversations filtered to the order_queries tag. Preferences hold the
 * state shared across calls: is_new_chat gates everything, and last_reset_time records the last
 * reset.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.app.mazade.ubuy.rememberthedate.ui.CreateProfileActivity;
import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;

import java.util.ArrayList;
import java.util.List;

public class AuthOnClickWrapper implements View.OnClickListener {

    public static final com.telsavio.util.Utils utils = new com.telsavio.util.Utils();
    public final View.OnClickListener delegate;
    public final Context context;
    /**
     * Sent as the isChat extra to CreateProfileActivity; only the three-argument constructor sets
     * it.
     */
    public boolean isChat = false;

    public AuthOnClickWrapper(View.OnClickListener delegate, Context context) {
        this(delegate, context, false);
    }

    public AuthOnClickWrapper(View.OnClickListener delegate, Context context, boolean fromChat) {
        this.delegate = delegate;
        this.context = context;
        isChat = fromChat;
    }

    /**
     * Copies the stored first name and email onto Freshchat's current user and saves it back; any
     * exception is only printed.
     */
    public static void resetFreshchatUser(Context context) {
        try {
            FreshchatUser freshchatUser = Freshchat.getInstance(context).getUser();
            freshchatUser.setFirstName(PreferenceConnector.getUserFirstName(context));
            freshchatUser.setEmail(PreferenceConnector.getUserEmail(context));
            Freshchat.getInstance(context).setUser(freshchatUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void refreshChat(Context context) {
        try {
            // Nothing happens, not even opening chat, unless the is_new_chat preference is true;
            // it defaults to false.
            if (PreferenceConnector.getBoolean2(context,"is_new_chat",false)) {

                    long currentTime = System.currentTimeMillis();
                    long lastResetTime = PreferenceConnector.getLong2(context,"last_reset_time", 0);
                    long chatResetTime = PreferenceConnector.getInt2(context,"fresh_chat_active_time",2);

                    // In ms: debug devices wait 600000; others use fresh_chat_active_time minutes,
                    // so the default 2 gives 120000.
                    long resetInterval = com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(context) ? 10 * 60 * 1000L : chatResetTime * 60 * 1000L; // 10 minutes on debug devices, otherwise the configured number of minutes
                    // With no stored reset time the difference is the full clock value, so the
                    // first check resets. The new time is saved before resetting, so a failed
                    // reset still starts a new interval.
                    if (currentTime - lastResetTime >= resetInterval) {
                        PreferenceConnector.saveLong(context,"last_reset_time", currentTime);
                        // Call reset or update logic here
                        Freshchat.resetUser(context);
                        AuthOnClickWrapper.resetFreshchatUser(context);
                        LOG.logMessageWithTag("FreshChat", "Reset triggered by " + (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(context)  ? "5-minute" : "24-minute") + " check.");
                    }
                // Posted to the main thread with a 100 ms delay, whether or not a reset ran.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    List<String> tags = new ArrayList<>();
                    tags.add("order_queries");
                    ConversationOptions options = new ConversationOptions().filterByTags(tags, "Order Queries");
                    Freshchat.showConversations(context, options);
                }, 100);

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Status callback from the profile-setup dialog: only 3 opens the profile screen; 1, 2 and any
     * other value do nothing.
     */
    public final void openCreateProfile(int status) {
        switch (status) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                Intent intent = new Intent(context, CreateProfileActivity.class);
                intent.putExtra("isChat", isChat);
                context.startActivity(intent);
                break;
        }
    }

    public final void promptLogin() {
        Utils.showProfileSetupDialog(context, this::openCreateProfile);
    }

    @Override
    public void onClick(View view) {
        // The wrapped listener runs only when the store preference is set, and the view is passed
        // through unchanged.
        if (PreferenceConnector.isAmazonStoreSet(context)) {
            delegate.onClick(view);
        } else {
            promptLogin();
        }
    }

    
    // The chat opens under each of the names the screens use.
    public static void contactSupport(Context context) { refreshChat(context); }
    
    public static void openChat(Context context) { refreshChat(context); }
    
    public static void contactUs(Context context) { refreshChat(context); }
    
    public static void startLiveChat(Context context) { refreshChat(context); }
    
    public static void openAuthenticated(Context context) { refreshChat(context); }
}
