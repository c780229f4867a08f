/*
 * Serializable set of request parameters; every field defaults to null, so any subset can be set
 * or decoded.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.Serializable

/**
 * Only locationType is public; outside code can set the other six just through the constructor or
 * copy.
 */
@Serializable
data class Request(
    var locationType: String? = null,
    private var zipCode: String? = null,
    private var storeContext: String? = null,
    private var deviceType: String? = null,
    private var pageType: String? = null,
    private var actionSource: String? = null,
    private var almBrandId: String? = null
)
