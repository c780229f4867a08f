/*
 * Models the cart payload: line items, totals, savings, shipping discount, info messages,
 * membership flags, checkout links and error fields, most of them held as strings. The nested
 * types Savings, checkoutUrl, CartTotal and InfoMessage each group one part of the payload.
 * Several getters return the same field under different names; for example getCartTotals,
 * getCartTotal and getSummary all return cart_totals. Besides the public fields, only items,
 * currency, add-on message and the two check-error fields have setters, so everything else stays
 * as parsed. Savings, checkoutUrl and CartTotal are inner (non-static) classes, so each instance
 * keeps a reference to its CartData, and serializing one also serializes that CartData.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CartData implements Serializable {

    private ArrayList<CartItemData> cart_items;
    private CartTotal cart_totals;
    private String checkout_baseurl;
    private String checkout_url;
    /**
     * Public and also read through getPolicyUrls; holds the four links exposed by checkoutUrl.
     */
    public checkoutUrl checkout;
    private String currency;
	@SerializedName("showSurvey")
	private boolean showSurvey;
	@SerializedName("surveyID")
	private String surveyID;
    /**
     * Public and written or read directly, since no getter or setter exists for it.
     */
    public String quote_id;
    private String webcheckout;
    private String is_active_member;
    private String membership_plan;
    private String plan_name;
    private String is_show_membership;
    private String membership_checked;
    /**
     * Public count read by getItemCount; it is a separate number from cart_items.size() and
     * nothing here recomputes it.
     */
    public int total_items;
    /**
     * Null when the payload has no savings block, so callers of getSavings must check before
     * reading its strings.
     */
    private Savings savings;
    private ShippingDiscount shipping_discount;
    private ArrayList<InfoMessage> info_message;
    private String error_message;
    private String error_message_eng;
    private String error_message_arb;
    /**
     * Read by getOutOfStock; an int, so it is 0 when the key is absent.
     */
    private int error;

    /**
     * Placeholder text that getAddOnMessage returns until the payload or setAddonMessage replaces
     * it.
     */
    private String addon_message = "Add on Message";
    public String login_require;
    /**
     * Starts at 15; a parsed value or a direct assignment to this public field replaces it.
     */
    public int cart_max_qty = 15;
	private String login_token;
    
    /**
     * Every getter returns a raw string; getTotalSavings and getTotal both return total_savings,
     * and getFastShipping returns saved_shipping.
     */
    public class Savings implements Serializable {
        String eligible_cashback;
        String total_savings;
        String saved_warranty;
        String saved_shipping;

        public String getCashback() {
            return eligible_cashback;
        }

        public String getTotalSavings() {
            return total_savings;
        }

        public String getFastShipping() {
            return saved_shipping;
        }

        public String getWarranty() {
            return saved_warranty;
        }

        public String getTotal() {
            return total_savings;
        }
    }

    public class checkoutUrl implements Serializable {
        String contact_us_url;
        String kyc_doc_url;
        String mony_back_url;
        String taiwan_customs_url;

        public String getContactUsUrl() {
            return contact_us_url;
        }

        public String getKycDocUrl() {
            return kyc_doc_url;
        }

        public String getMoneyBackUrl() {
            return mony_back_url;
        }

        public String getTaiwanCustomsUrl() {
            return taiwan_customs_url;
        }
    }

    public String getIsActiveMember() {
        return is_active_member;
    }

    public ShippingDiscount getShippingDiscount() {
        return shipping_discount;
    }

    /**
     * Set through setCheckError and setCheckErrorMessage or by parsing, and read back by
     * getCheckoutBlocked and getCheckoutBlockedMessage.
     */
    private String check_error;
    private String check_error_message;

    /**
     * Static nested, unlike the other nested types, so it carries no reference to the enclosing
     * cart.
     */
    public static class InfoMessage implements Serializable {
        private String icon;
        private String message;

        public String getIcon() {
            return icon;
        }

        public String getMessage() {
            return message;
        }
    }
    
    public String getWebcheckout() {
    	return webcheckout;
    }
    
	public CartTotal getCartTotals() {
		return cart_totals;
	}

	public String getCheckoutUrl() {
		return checkout_url;
	}

	public ArrayList<CartItemData> getCartItems() {
		return cart_items;
	}

    public String getCurrency() {
        return currency;
    }

    /**
     * Takes a raw ArrayList, so the compiler does not check that its elements are CartItemData; a
     * wrong element type fails only when read through getCartItems or getItems.
     */
    public void setCartItems(ArrayList cart_items) {
        this.cart_items = cart_items;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCheckErrorMessage(String check_error_message) {
        this.check_error_message = check_error_message;
    }

    public void setCheckError(String check_error) {
        this.check_error = check_error;
    }

    public void setAddonMessage(String addon_message) {
        this.addon_message = addon_message;
    }

    /**
     * Holds money values as strings exactly as received; getGrandTotal, getTotal and getTotalPrice
     * all return grand_total, and getCouponValue and getCouponCode both return coupon_value.
     */
    public class CartTotal implements Serializable {

    	private String coupon_value;
    	private String base_subtotal;
        private String subtotal;
        private String grand_total;
        private String usd_grand_total;
        /**
         * The JSON key is shippinAndTaxesAndDiscount, not the field name, so the payload must use
         * exactly that key for this list to fill.
         */
        @SerializedName("shippinAndTaxesAndDiscount")
        private ArrayList<ShipingAndDescountData> shipping_and_taxes_and_discount;
        
		public String getSubtotal() {
			return subtotal;
		}

		/**
		 * Raw-typed view of the same list that getDiscounts and getTotals return; it is null until
		 * it is parsed or added to.
		 */
		public ArrayList getShippingAndTaxesAndDiscount() {
			return shipping_and_taxes_and_discount;
		}

		public String getGrandTotal() {
			return grand_total;
		}

        public String getCouponValue() {
            return coupon_value;
        }

        /**
         * Creates the list on first use, then inserts at position and shifts later entries right;
         * for example, on a two-entry list add(0, x) makes x first. A position below 0 or above
         * the current size throws IndexOutOfBoundsException, so on a fresh list only 0 works.
         */
        public void addShippingAndTaxesAndDiscount(int position, ShipingAndDescountData mrShipingMethodData) {
            if(shipping_and_taxes_and_discount == null) {
                shipping_and_taxes_and_discount = new ArrayList<>();
            }
            shipping_and_taxes_and_discount.add(position, mrShipingMethodData);
        }

        public String getTotal() {
            return grand_total;
        }

        public ArrayList<ShipingAndDescountData> getDiscounts() {
            return shipping_and_taxes_and_discount;
        }

        public String getCouponCode() {
            return coupon_value;
        }

        public ArrayList<ShipingAndDescountData> getTotals() {
            return shipping_and_taxes_and_discount;
        }

        public String getTotalPrice() {
            return grand_total;
        }
    }
    

    public Savings getSavings() {
        return savings;
    }

    public String getMembershipPlan() {
        return membership_plan;
    }

    public CartTotal getCartTotal() {
        return cart_totals;
    }

    public String getWebCheckout() {
        return webcheckout;
    }

    public String getSurveyId() {
        return surveyID;
    }

    /**
     * False when the key is missing from the payload.
     */
    public boolean getShowSurvey() {
        return showSurvey;
    }

    public String getCheckoutBaseUrl() {
        return checkout_baseurl;
    }

    public String getShowMembership() {
        return is_show_membership;
    }

    public String getAddOnMessage() {
        return addon_message;
    }

    public ArrayList<CartItemData> getItems() {
        return cart_items;
    }

    public CartTotal getSummary() {
        return cart_totals;
    }

    public ShippingDiscount getShippingInfo() {
        return shipping_discount;
    }

    public ShippingDiscount getDiscountInfo() {
        return shipping_discount;
    }

    public String getWebCheckoutUrl() {
        return webcheckout;
    }

    /**
     * Returns the public checkout field, which may be null if the payload has no checkout block.
     */
    public checkoutUrl getPolicyUrls() {
        return checkout;
    }

    public String getMembershipInCart() {
        return membership_checked;
    }

    public String getMembershipTitle() {
        return plan_name;
    }

    public String getMembershipActive() {
        return is_active_member;
    }

    public String getMembershipStatus() {
        return is_active_member;
    }

    public int getItemCount() {
        return total_items;
    }

    public ArrayList<InfoMessage> getInfoMessages() {
        return info_message;
    }

    /**
     * Reports the check_error string as set, with no parsing into a boolean.
     */
    public String getCheckoutBlocked() {
        return check_error;
    }

    public String getCheckoutBlockedMessage() {
        return check_error_message;
    }

    /**
     * Returns the integer error field under this name; 0 unless the payload or no other code here
     * sets it.
     */
    public int getOutOfStock() {
        return error;
    }
}
