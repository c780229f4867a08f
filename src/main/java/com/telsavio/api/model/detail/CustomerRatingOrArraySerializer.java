/*
 * Serializer for CustomerRatingDetail values. The shared INSTANCE hands CustomerRatingDetail's own
 * serializer to ObjectOrEmptyArraySerializer, which decides how each JSON value is read.
 */
package com.telsavio.api.model.detail;

import com.telsavio.util.Deserializer.ObjectOrEmptyArraySerializer;

public final class CustomerRatingOrArraySerializer extends ObjectOrEmptyArraySerializer<CustomerRatingDetail> {
    public static final int $stable = 8;
    public static final CustomerRatingOrArraySerializer INSTANCE = new CustomerRatingOrArraySerializer();

    public CustomerRatingOrArraySerializer() {
        super(CustomerRatingDetail.Companion.serializer());
    }
}
