/*
 * Account settings response: a settings block with notification preferences, newsletter
 * subscription and a customer value, plus the list of selectable time zones. Every preference is a
 * raw string. TimeZone equality is by value, ignoring case, so a zone can be found in the list
 * with indexOf once a TimeZone is given that value through setValue.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserAcountSetingData {
    private SettingData settings;
    private ArrayList<TimeZone> timezone_array;

    public SettingData getSettings() {
        return settings;
    }

    public class SettingData {
        private AccountData account;
        private NewsLetter newsletter;
        private Customer customer;

        /** The "customer" setting; its value "1" marks a registered customer. */
        public Customer getCustomer() {
            return customer;
        }

        public class Customer {
            private String value;

            public String getValue() {
                return value;
            }
        }

        public NewsLetter getNewsletter() {
            return newsletter;
        }

        /**
         * Getter names differ from the keys: getMobileMessage reads mobile_optin, getOnuFlag
         * mobile_reception_order, getSnuFlag mobile_reception_shipment, getInuFlag
         * mobile_reception_invoice, getCnuFlag mobile_reception_creditmemo and getSniFlag
         * mobile_reception_store.
         */
        public class AccountData {
            @SerializedName("mobile_optin")
            private String mobileOption;
            @SerializedName("mobile_time")
            private String mobileTime;
            @SerializedName("mobile_timezone")
            private String mobileTimeZone;
            @SerializedName("mobile_reception_order")
            private String mobileReceptionOrder;
            @SerializedName("mobile_reception_shipment")
            private String mobileReceptionShipment;
            @SerializedName("mobile_reception_invoice")
            private String mobileReeceptionInvoic;
            @SerializedName("mobile_reception_creditmemo")
            private String mobileReceptionCreditMemo;
            @SerializedName("mobile_reception_store")
            private String mobileReceptionStore;
            @SerializedName("mobile_reception_others")
            private String mobileReceptionOthers;


            public String getMobileMessage() {
                return mobileOption;
            }

            public String getTime() {
                return mobileTime;
            }

            public String getTimeZone() {
                return mobileTimeZone;
            }

            public String getOnuFlag() {
                return mobileReceptionOrder;
            }

            public String getSnuFlag() {
                return mobileReceptionShipment;
            }

            public String getInuFlag() {
                return mobileReeceptionInvoic;
            }

            public String getCnuFlag() {
                return mobileReceptionCreditMemo;
            }

            public String getSniFlag() {
                return mobileReceptionStore;
            }

            public String getOthersFlag() {
                return mobileReceptionOthers;
            }
        }

        public class NewsLetter {
            @SerializedName("is_subscribed")
            private String isSubscribed;

            public String getIsSubscribed() {
                return isSubscribed;
            }
        }

        /**
         * Returns the account block, which holds the notification settings.
         */
        public AccountData getNotification() {
            return account;
        }
    }

    public class TimeZone {
        private String label;
        private String value;

        public String getValue() {
            return value;
        }

        /**
         * Matches only when both values are non-null and equal ignoring case, e.g. "Asia/Dubai"
         * equals "asia/dubai"; if either value is null the result is false, even for the same
         * object.
         */
        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof TimeZone) {
                TimeZone temp = (TimeZone) o;
                if (temp.getValue() != null && getValue() != null) {
                    return getValue().equalsIgnoreCase(temp.getValue());
                }
            }
            return false;
        }

        /**
         * Returns label, which is separate from the value that equality uses.
         */
        public String getName() {
            return label;
        }

        /**
         * The only setter, and changing value changes which entries this TimeZone equals.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

    public ArrayList<TimeZone> getTimeZones() {
        return timezone_array;
    }
}
