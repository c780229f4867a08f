/*
 * Holds a single private string, read through one getter; the class itself never assigns it.
 */
package com.app.ubuyanalytics.modul;

public class RegisterData {
    private String uud_id;

    public String getUud_id() {
        return uud_id;
    }
}
