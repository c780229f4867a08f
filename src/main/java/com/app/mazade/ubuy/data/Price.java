/*
 * Holds a product's regular, special and saved prices as PriceInner values, plus an Amazon price
 * and an Amazon shipping price. Several getters are alias names for the same fields:
 * getRegularPrice and getPrice both return price, and getSalePrice and getSpecialPrice both return
 * special_price.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.utils.StringUtils;

import java.io.Serializable;

public class Price implements Serializable {
    private PriceInner price;
    private PriceInner special_price;
    private double amazon_price;
    /**
     * Shipping is a string while the Amazon price is a double.
     */
    private String amazon_shipping_price;
    private PriceInner save_price;

    public double getAmazonPrice() {
        return amazon_price;
    }

    public PriceInner getPrice() {
        return price;
    }

    public PriceInner getSpecialPrice() {
        return special_price;
    }

    /**
     * A price in two figures, final_price and final_price_usd; getValue, getAmount and
     * getFinalPrice all read final_price, and getBaseValue and getFinalPriceUsd read the USD one.
     */
    public static class PriceInner implements Serializable {
        private double final_price;
        private double final_price_usd;

        public double getFinalPrice() {
            return final_price;
        }

        public double getFinalPriceUsd() {
            return final_price_usd;
        }

        public void setFinalPrice(double price) {
            final_price = price;
        }
        
        public double getValue() {
            return final_price;
        }
        
        /**
         * Same effect as setFinalPrice; the USD figure is left unchanged.
         */
        public void setValue(double price) {
            final_price = price;
        }
        
        public double getBaseValue() {
            return final_price_usd;
        }
        
        public double getAmount() {
            return final_price;
        }
        
        /**
         * Uses the %.2f pattern, so 7.0 would read 7.00 and 1.234 would read 1.23 under standard
         * Java formatting.
         */
        public String getFormattedAmount() {
            return StringUtils.format("%.2f", final_price);
        }
    }
    
    public PriceInner getRegularPrice() {
        return price;
    }
    
    public PriceInner getSalePrice() {
        return special_price;
    }
    
    public String getShipping() {
        return amazon_shipping_price;
    }
    
    /**
     * Returns the same value as getAmazonPrice.
     */
    public double getOrderCost() {
        return amazon_price;
    }
}
