/*
 * Stand-in for Firebase In-App Messaging (com.google.firebase.inappmessaging), which no registry
 * here serves. A campaign service is not rebuilt: it keeps the suppression flag and shows nothing.
 */
package com.google.firebase.inappmessaging;

public class FirebaseInAppMessaging {

    private static final FirebaseInAppMessaging instance = new FirebaseInAppMessaging();

    private boolean messagesSuppressed;

    public static FirebaseInAppMessaging getInstance() {
        return instance;
    }

    public void setMessagesSuppressed(boolean suppressed) {
        messagesSuppressed = suppressed;
    }

    public void triggerEvent(String eventName) {
    }
}
