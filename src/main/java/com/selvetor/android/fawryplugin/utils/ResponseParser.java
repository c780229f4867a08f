package com.selvetor.android.fawryplugin.utils;

import com.selvetor.android.fawryplugin.models.RawResponse;
import com.google.gson.Gson;

public class ResponseParser {

    /**
     * Parse the raw response.
     * @param response raw response of type RawResponse
     * @param responseClazz class of the required instance
     * @return object of type wanted.
     */
    public static Object parseResponse(RawResponse response, Class responseClazz) {
        // A new Gson is built on each call. The result is an Object that the caller casts to
        // responseClazz.
        return new Gson().fromJson(response.response, responseClazz);
    }

}
