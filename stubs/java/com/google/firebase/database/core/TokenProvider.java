/*
 * Stand-in for the Realtime Database's token provider (see ../FirebaseDatabase.java): the
 * listener type the app holds.
 */
package com.google.firebase.database.core;

public interface TokenProvider {

    interface TokenChangeListener {
        void onTokenChange(String token);
    }
}
