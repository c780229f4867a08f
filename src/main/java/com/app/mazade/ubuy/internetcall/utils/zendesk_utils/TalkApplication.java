package com.app.mazade.ubuy.internetcall.utils.zendesk_utils;

import android.content.Context;

import zendesk.talk.android.Talk;

/**
 * Holds the app's one Talk SDK instance, created by init from the call screen.
 */
public final class TalkApplication {

    public static Talk talk;

    private TalkApplication() {
    }

    public static void init(Context context) {
        if (talk == null) {
            talk = Talk.create(context);
        }
    }

    public static Talk getTalk() {
        return talk;
    }

    public static boolean isTalkReady() {
        return talk != null;
    }
}
