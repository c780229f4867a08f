/*
 * Three public strings for a delivery day: a date, a message and a text.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class ShopRunnerPrimeData implements Serializable {

    public String day_date;
    public String day_message;
    public String daytext;
}
