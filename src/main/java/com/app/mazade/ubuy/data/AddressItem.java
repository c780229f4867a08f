/*
 * One named part of an address, in long and short form, with its type tags.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class AddressItem {
    public String long_name;
    public String short_name;
    public ArrayList<String> types;
}
