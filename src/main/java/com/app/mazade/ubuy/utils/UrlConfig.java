/*
 * Static helpers for UTF-8 URL encoding and decoding, for turning a URL's query string into a map,
 * and for pulling the fragment or path out of a URL. The encode and decode helpers return null for
 * null, and return the input unchanged, after logging, when conversion throws. parseQueryParams
 * keeps every value of a name, while getQueryParams keeps only the first. getDecodedQueryParams
 * decodes the whole string before handing it to getQueryParams.
 */
package com.app.mazade.ubuy.utils;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;


public abstract class UrlConfig {

    /**
     * A malformed percent sequence such as "%zz" makes URLDecoder throw IllegalArgumentException,
     * which the second handler catches; "+" decodes to a space.
     */
    public static String urlDecode(String value) {
        if (value == null) {
            return value;
        }

        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionUtils.logException(e);
            return value;
        }
        catch (Exception e) {
            ExceptionUtils.logException(e);
            return value;
        }
    }

    /**
     * URLEncoder writes a space as "+", not "%20".
     */
    public static String urlEncode(String value) {
        if (value == null) {
            return value;
        }

        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionUtils.logException(e);
            return value;
        }
        catch (Exception e) {
            ExceptionUtils.logException(e);
            return value;
        }
    }

    /**
     * Groups all values under each name with "[]" removed, so "?ids[]=1&ids[]=2&q=" gives {ids=[1,
     * 2], q=[]}: blank values are dropped, but the name still gets an empty list. A string that
     * URI.create rejects throws IllegalArgumentException, which is not caught here.
     */
    public static HashMap parseQueryParams(String url){
        HashMap<String, List<String>> data = new HashMap<String, List<String>>();
        Uri query = Uri.parse(URI.create(url).toString());

        for (String name : query.getQueryParameterNames()) {
          for (String value : query.getQueryParameters(name)) {
            List<String> vals = data.get(name.replace("[]", ""));
            if (vals == null) {
                vals = new ArrayList<String>();
                data.put(name.replace("[]", ""), vals);
            }
            if (value != null && value.trim().length() > 0) {
                vals.add(value);
            }
          }
        }
        LOG.logMessageWithTag("Quary","data  "+data.toString());

       return data;
    }

    public static HashMap getDecodedQueryParams(String queryWithParams) {

        // Decoding first turns encoded separators such as "%26" and "%3D" into real ones, so they
        // then split parameters in the map.
        String decodedUrl = UrlConfig.urlDecode(queryWithParams);
        return getQueryParams(decodedUrl);
    }

    public static HashMap getQueryParams(String queryWithParams) {
        Uri jsonUri = Uri.parse(queryWithParams);
        // LinkedHashMap keeps parameters in their order in the string; getQueryParameter returns
        // only the first value of a repeated name, so "a=1&a=2" maps a to "1".
        HashMap convertedParams = new LinkedHashMap();

        for (String param : jsonUri.getQueryParameterNames()) {
            if (param != null) {
                String parameterValue = jsonUri.getQueryParameter(param);
                if (parameterValue != null) {
                    LOG.logMessage("param quary  " + param + "   " + parameterValue);
                    convertedParams.put(param, parameterValue);
                }
            }
        }

        return convertedParams;
    }

    public static String getFragment(String url) {
        String fragment = url;

        try {
            URL aURL = new URL(url);
            fragment = aURL.getRef();
        } catch (MalformedURLException e) {
            ExceptionUtils.logException(e);
        }

        return fragment;
    }
    
    public static String encode(String value) { return urlEncode(value); }
    
    /** The path of url without its leading '/', e.g. "https://h/dp/B01?x=1" gives "dp/B01". */
    public static String getPath(String url) {
        String path = URI.create(url).getPath();
        return path != null && path.startsWith("/") ? path.substring(1) : path;
    }
}
