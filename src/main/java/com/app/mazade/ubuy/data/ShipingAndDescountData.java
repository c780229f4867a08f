/*
 * Holds one labelled key-value amount line, with an optional currency and customs notes; label,
 * value and currency can be overwritten through setters.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class ShipingAndDescountData implements Serializable {
    private String add_currency;
    private String customs_choice_text;
    private String customs_not_included_text;
    private String key;
    private String label;
    private String value;

    public String getAddCurrency() {
        return this.add_currency;
    }

    public String getCustomsChoiceText() {
        return this.customs_choice_text;
    }

    public String getCustomsNotIncludedText() {
        return this.customs_not_included_text;
    }

    public String getKey() {
        return this.key;
    }

    public String getLabel() {
        return this.label;
    }

    public String getValue() {
        return this.value;
    }

    public void setAddCurrency(String addCurrency) {
        this.add_currency = addCurrency;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns value, the same field as getValue, so setValue changes both.
     */
    public String getAmount() {
        return value;
    }
}
