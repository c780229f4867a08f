/*
 * Serializer for ProductDealData values in the detail model. The shared INSTANCE hands that type's
 * own serializer to ObjectOrEmptyArraySerializer, which does the decoding.
 */
package com.telsavio.api.model.detail;

import com.telsavio.util.Deserializer.ObjectOrEmptyArraySerializer;

public final class ProductDealDataOrArraySerializer extends ObjectOrEmptyArraySerializer<ProductDealData> {
    public static final int $stable = 8;
    public static final ProductDealDataOrArraySerializer INSTANCE = new ProductDealDataOrArraySerializer();

    public ProductDealDataOrArraySerializer() {
        super(ProductDealData.Companion.serializer());
    }
}
