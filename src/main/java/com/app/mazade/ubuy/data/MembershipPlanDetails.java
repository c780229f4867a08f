/*
 * A list of membership plans with a list of step strings and a welcome message.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class MembershipPlanDetails {
    public ArrayList<MembershipPlanDetailsItem> membershipList;
    public ArrayList<String> steps;
    public String welcome_message;

    /**
     * One plan: identifiers, price and duration as strings, descriptions, unit label, and
     * customer_purchased and endTime strings.
     */
    public static class MembershipPlanDetailsItem {
        public String product_id;
        public String package_name;
        public String sku;
        public String currency_code;
        public String price;
        public String membership_type;
        public String short_description;
        public String description;
        public String duration;
        public String unit_time_label;
        public String customer_purchased;
        public String endTime;
    }
}
