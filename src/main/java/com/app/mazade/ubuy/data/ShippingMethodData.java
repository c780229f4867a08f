/*
 * Describes one shipping option: code, title, price and original price, a heading, label and
 * message, image and logo, totals, and three string flags for showing payment options.
 */
package com.app.mazade.ubuy.data;

public class ShippingMethodData {
    /**
     * The capitalized names Code, Price and Title are the field names as spelled; getCode and
     * getPrice read them.
     */
    private String Code;
    private String Price;
    private String Title;
    private String heading;
    private String is_show_clearpay;
    private String is_show_klarna;
    private String is_show_ucredit;
    private String label;
    private String message;
    private String original_price;
    private String image_path;
    private String logo;
    /**
     * base_price and grand_total have no getters.
     */
    private String base_price;
    private String grand_total;

    public String getCode() {
        return this.Code;
    }

    public String getHeading() {
        return this.heading;
    }

    /**
     * These flags are strings and are returned without conversion to boolean.
     */
    public String getIsShowClearpay() {
        return this.is_show_clearpay;
    }

    public String getIsShowKlarna() {
        return this.is_show_klarna;
    }

    public String getIsShowUcredit() {
        return this.is_show_ucredit;
    }

    public String getLabel() {
        return this.label;
    }

    public String getOriginalPrice() {
        return this.original_price;
    }

    public String getPrice() {
        return this.Price;
    }
}
