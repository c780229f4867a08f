/*
 * Serializer for DealPriceOptions values in the scrapdetail model. The shared INSTANCE hands that
 * type's own serializer to ObjectOrEmptyArraySerializer, which does the decoding.
 */
package com.telsavio.api.model.scrapdetail;

import com.telsavio.util.Deserializer.ObjectOrEmptyArraySerializer;

public final class ProductDealOptionOrArraySerializer extends ObjectOrEmptyArraySerializer<DealPriceOptions> {
    public static final int $stable = 8;
    public static final ProductDealOptionOrArraySerializer INSTANCE = new ProductDealOptionOrArraySerializer();

    public ProductDealOptionOrArraySerializer() {
        super(DealPriceOptions.Companion.serializer());
    }
}
