/*
 * Plain public-field record of checkout steps as string maps plus time, quote, user, email, app
 * version, device token and the menualBack flag.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckOutProcess
{
    public ArrayList<HashMap<String, String>> steps;
    public String time;
    public String quateId;
    public String userId;
    public String email;
    public String appVersion;
    public String deviceToken;
    public boolean menualBack;
}
