/*
 * Gift card product with identifiers, texts, an image and a credit value definition.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class GiftCardProduct {
    public String currency_code;
    public String product_id;
    public String sku;
    public String name;
    public String short_description;
    public String description;
    public String image;
    public GiftCardCreditValue credit_value;

    /**
     * A key and value String pair used for from, to and each buttons entry.
     */
    public static class GiftCardRangeValue {
        public String key;
        public String value;
    }

    /**
     * Credit settings: type and storecredit_rate strings, from and to bounds, and a list of
     * key/value entries under buttons.
     */
    public static class GiftCardCreditValue {
        public String type;
        public String storecredit_rate;
        public GiftCardRangeValue from;
        public GiftCardRangeValue to;
        public ArrayList<GiftCardRangeValue> buttons;
    }
}
