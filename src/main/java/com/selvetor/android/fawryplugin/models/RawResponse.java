package com.selvetor.android.fawryplugin.models;

/**
 * The gateway's answer as text, before ResponseParser reads it into a response class.
 */
public class RawResponse {
    public String response;

    public RawResponse(String response) {
        this.response = response;
    }
}
