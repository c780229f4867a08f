/*
 * Stand-in for the Clarity SDK's SessionStartedCallback (see Clarity.java): called with the id
 * of a started session.
 */
package com.microsoft.clarity;

public interface SessionStartedCallback {
    Object invoke(String sessionId);
}
