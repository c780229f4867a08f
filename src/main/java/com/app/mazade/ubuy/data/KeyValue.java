/*
 * A public string key paired with a boolean flag, with no behaviour.
 */
package com.app.mazade.ubuy.data;

public class KeyValue {
    public String key;
    public boolean value;
}
