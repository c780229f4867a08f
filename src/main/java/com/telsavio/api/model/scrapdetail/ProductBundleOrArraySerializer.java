package com.telsavio.api.model.scrapdetail;

import com.telsavio.util.Deserializer.ObjectOrEmptyArraySerializer;

/**
 * Hands UbuyEntity's serializer to the base. A shared INSTANCE exists, but the public constructor
 * still allows more.
 */
public final class ProductBundleOrArraySerializer extends ObjectOrEmptyArraySerializer<UbuyEntity> {
    public static final int $stable = 8;
    public static final ProductBundleOrArraySerializer INSTANCE = new ProductBundleOrArraySerializer();

    public ProductBundleOrArraySerializer() {
        super(UbuyEntity.Companion.serializer());
    }
}
