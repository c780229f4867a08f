/*
 * Carries redirection settings: an on/off switch, source and target, an HTML body, message lines
 * and a list of integer error codes, read through getters.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class RedirectionData implements Serializable {
    private ArrayList<Integer> error_codes;
    private boolean enable_redirection;
    private String redirected_from;
    private String redirected_to;
    private String redirection_html;
    private ArrayList<String> redirection_message;

    /**
     * Returns the Integer list as a raw ArrayList, so callers must cast each element to Integer.
     */
    public ArrayList getErrorCodes() {
        return error_codes;
    }

    public String getRedirectedFrom() {
        return redirected_from;
    }

    public String getRedirectedTo() {
        return redirected_to;
    }

    public String getRedirectionHtml() {
        return redirection_html;
    }

    public boolean isRedirectionEnabled() {
        return enable_redirection;
    }
}
