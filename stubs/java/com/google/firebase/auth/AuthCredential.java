/*
 * Stand-in for Firebase Authentication's credential (see FirebaseAuth.java): the Google ID token
 * a sign-in is made with.
 */
package com.google.firebase.auth;

public class AuthCredential {

    private final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
