/*
 * A regex with an integer match_group, header and request String maps, a csrf string and two
 * address URLs.
 */
package com.app.mazade.ubuy.data;

import java.util.HashMap;

public class AmazonCookiesData {

    public String regex;
    public int match_group;
    public HashMap<String, String> headers;
    public HashMap<String, String> request;
    public String csrf;
    public String address_change_url;
    public String address_select_url;


}
