/*
 * Lists membership packages and past payments. The nested static classes are public-field records
 * with prices and times as strings.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class MyUPassMembershipPlan {

    public ArrayList<Packages> packages;


    public ArrayList<PaymentHistory> payment_history_collection;

    public static class Packages {
        public String package_name, currencyCode, price, duration, product_id,
                member_id, end_time, status;

    }

    public static class PaymentHistory {
        public String package_name, price, duration, start_time, unit_of_time,currencyCode,order_status;

    }
}
