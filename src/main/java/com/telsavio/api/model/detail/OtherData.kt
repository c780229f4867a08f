/*
 * Holds optional extra detail sections, mostly paired as plain and local_ variants of each title
 * and body, for kotlinx.serialization to decode or encode.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input may omit any key; three nested objects default to empty
 * instances rather than null, while an explicit JSON null still yields null.
 */
@Serializable
data class OtherData(
    var customer_rating_detail: CustomerRatingDetail? = CustomerRatingDetail(),
    var what_stands_out_title: String? = null,
    var local_what_stands_out_title: String? = null,
    var what_stands_out: ArrayList<WhatStandsOut>? = null,
    var local_what_stands_out: ArrayList<LocalWhatStandsOut>? = null,
    var who_should_buy_title: String? = null,
    var local_who_should_buy_title: String? = null,
    var who_should_buy: WhoShouldBuy? = WhoShouldBuy(),
    var local_who_should_buy: LocalWhoShouldBuy? = LocalWhoShouldBuy(),
    var nutritionist_take: String? = null,
    var local_nutritionist_take: String? = null,
    var nutritionist_take_title: String? = null,
    var local_nutritionist_take_title: String? = null,
    var sizecharturl: Sizecharturl? = null,
    var product_ai_description: String? = null
)
