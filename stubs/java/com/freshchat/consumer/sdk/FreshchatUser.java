/*
 * Stand-in for the Freshchat SDK's FreshchatUser (see Freshchat.java): the chat user's name and
 * email.
 */
package com.freshchat.consumer.sdk;

public class FreshchatUser {

    private String firstName;
    private String email;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
