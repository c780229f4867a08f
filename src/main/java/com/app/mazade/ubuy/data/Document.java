/*
 * Describes one document input field: title, visibility, messages, required flag, regex and length
 * limits. Getters expose the title, visibility, messages, regex and maximum length.
 */
package com.app.mazade.ubuy.data;

public class Document {
    private String field;
    private boolean is_show;
    private String title;
    private String error_msg;
    private String info_message;
    private String required;
    private String regex;
    /**
     * An int, so it reads 0 when the payload omits it.
     */
    private int max_value_length;
    private int min_value_length;

    public String getErrorMsg() {
        return error_msg;
    }

    public String getInfoMessage() {
        return info_message;
    }

    public int getMaxValueLength() {
        return max_value_length;
    }

    public String getRegex() {
        return regex;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShow() {
        return is_show;
    }
}
