/*
 * Stand-in for the Realtime Database's snapshot (see FirebaseDatabase.java): the value at a path.
 */
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
