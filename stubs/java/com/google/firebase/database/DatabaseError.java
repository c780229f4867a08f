/*
 * Stand-in for the Realtime Database's error (see FirebaseDatabase.java).
 */
package com.google.firebase.database;

/**
 * Unlike Firebase's DatabaseError, this one carries no error code.
 */
public class DatabaseError {

    private final String message;
    private final String details;

    DatabaseError(String message, String details) {
        this.message = message;
        this.details = details;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }
}
