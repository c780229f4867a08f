package com.app.mazade.ubuy.delegates;

/**
 * A product-like row (home tile, wishlist, cart, related product) as the shared view holders
 * read it. Each data class gives the members it has; the rest answer null.
 */
public interface ItemData {
    default String getId() { return null; }

    default String getName() { return null; }

    default String getLocalName() { return null; }

    default String getDescription() { return null; }

    default String getBrand() { return null; }

    default String getImage() { return null; }

    default String getImageUrl() { return getImage(); }

    default String getPrice() { return null; }

    default String getSpecialPrice() { return null; }

    default String getSubPrice() { return null; }

    default String getCurrencyCode() { return null; }

    default String getSellerStore() { return null; }

    default String getLink() { return null; }

    default String getUrl() { return null; }

    default String getTitle() { return null; }

    default String getSubtitle() { return null; }

    default String getSalePrice() { return getSpecialPrice(); }

    default String getOldPrice() { return getPrice(); }

    default String getCurrencySymbol() { return getCurrencyCode(); }
}
