/*
 * Stand-in for the Firebase Realtime Database (com.google.firebase.database), which no registry
 * here serves. The tracking database is a server that can't be had: references hold their
 * listeners and no data ever arrives.
 */
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

public class FirebaseDatabase {

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
