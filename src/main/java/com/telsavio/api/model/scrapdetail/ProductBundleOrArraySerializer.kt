package com.telsavio.api.model.scrapdetail

import com.telsavio.util.Deserializer.ObjectOrEmptyArraySerializer

/**
 * Hands UbuyEntity's serializer to the base. A Kotlin object, since the serialization plugin
 * takes the serializer named in @Serializable(with = ...) only from a Kotlin class.
 */
object ProductBundleOrArraySerializer : ObjectOrEmptyArraySerializer<UbuyEntity>(UbuyEntity.serializer())
