/*
 * Carries product detail page data: deals, wishlist and restriction texts, free-delivery
 * information, the login requirement and the product item itself. getProductDetail and getItem
 * return the same ProductIDetailtemData, which setProductDetail replaces.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class ProductDetailData implements Serializable {
    private DealsData deals;
    private String in_wishlist;
    private String is_restricted_text;
    private String free_delivery;
    private String is_restricted_message;
    private String free_delivery_image;
    private ProductIDetailtemData product_detail;
    private boolean login_required;
    private String max_qty;
    private String ubuy_genuine_logo;
    public  WarrantyConfigData warranty_config;
    /**
     * cart_max_qty keeps its default of 10 when the payload omits the key; max_qty is a separate
     * string with no getter in this class.
     */
    public int cart_max_qty=10;

    public DealsData getDeals() {
        return deals;
    }

    public boolean isLoginRequired() {
        return login_required;
    }
    public String getFreeDelivery() {
        return free_delivery;
    }

    public String getIsRestrictedMessage() {
        return is_restricted_message;
    }

    public String getFreeDeliveryImage() {
        return free_delivery_image;
    }


    public String getIsRestrictedText() {
        return is_restricted_text;
    }

    public String getInWishlist() {
        return in_wishlist;
    }

    public void setProductDetail(ProductIDetailtemData product_detail) {
        this.product_detail = product_detail;
    }

    public ProductIDetailtemData getProductDetail() {
        return product_detail;
    }

    public ProductIDetailtemData getItem() {
        return product_detail;
    }
}
