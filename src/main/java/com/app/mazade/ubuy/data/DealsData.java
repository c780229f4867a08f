/*
 * Public strings for a deal message, an enable flag and the remaining deal time.
 */
package com.app.mazade.ubuy.data;

public class DealsData {

    public String message;
    public String enable;
    public String deal_remaining_time;
}
