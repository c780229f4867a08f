/*
 * Holds a product's question-and-answer list along with its SKU, substore, id and update stamp.
 */
package com.app.mazade.ubuy.data.productdetailnew

import com.google.gson.annotations.SerializedName

data class ProductFaqs(
    @SerializedName("_id")
    private var id: Id3,
    @SerializedName("ubuy_sku")
    private var ubuySku: String?,
    @SerializedName("question_answers")
    private var questionAnswers: List<QuestionAnswer>,
    @SerializedName("ubuy_substore")
    private var ubuySubstore: String?,
    private var updated: Long
)
