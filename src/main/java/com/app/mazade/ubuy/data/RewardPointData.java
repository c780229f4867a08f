/*
 * Models a reward point history: a Transaction holding the list of point entries plus a message.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class RewardPointData {

    public Transaction rewardpointData;

    /**
     * Static nested, so it can be created without a RewardPointData instance; all its fields are
     * public.
     */
    public static class Transaction {
        public ArrayList<RewardPointItem> transaction;
        public String transactionMessage;
    }

    public static class RewardPointItem {
        public String created_time;
        public String expiration_date;
        public String id;
        public String points;
        public String status_label;
        public String title;
    }
}
