/*
 * Holds a call-enable flag as a string and a list of phone numbers. getCallStatus and
 * getPhoneNumbers return the same two fields as getEnable and getPhone.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class PhoneData {
    private String enable;
    private ArrayList<String> phone;

    public String getEnable() {
        return enable;
    }

    public ArrayList<String> getPhone() {
        return phone;
    }

    public String getCallStatus() {
        return enable;
    }

    public ArrayList<String> getPhoneNumbers() {
        return phone;
    }
}
