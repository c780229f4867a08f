/*
 * Holds the welcome_data text from the response.
 */
package com.app.mazade.ubuy.data;

public class WellcomeData {
    public String welcome_data;

}
