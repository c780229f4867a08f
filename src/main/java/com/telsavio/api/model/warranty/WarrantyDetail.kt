/*
 * Holds the warranty orders, claims and requests lists decoded from JSON.
 */
package com.telsavio.api.model.warranty

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each list defaults to empty, so an omitted key decodes to an empty list rather than null.
 */
@Serializable
data class WarrantyDetail(

    @SerialName("warranty_orders")
    var warrantyOrders: ArrayList<WarrantyOrders> = arrayListOf(),

    @SerialName("warranty_claims")
    var warrantyClaims: ArrayList<WarrantyClaims> = arrayListOf(),

    @SerialName("warranty_requests")
    var warrantyRequests: ArrayList<WarrantyRequests> = arrayListOf()
)
