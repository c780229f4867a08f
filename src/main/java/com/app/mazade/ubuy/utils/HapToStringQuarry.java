package com.app.mazade.ubuy.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Turns a map into a query string: key=value pairs in the map's iteration order joined with '&',
 * each key and value URL-encoded in UTF-8, e.g. {latlng=1,2, sensor=true} gives
 * "latlng=1%2C2&sensor=true".
 */
public abstract class HapToStringQuarry {

    public static String toQueryString(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
