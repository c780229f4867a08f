/*
 * Pairs a nullable question text with its answer data, which is read from the JSON key
 * answer_data.
 */
package com.app.mazade.ubuy.data.productdetailnew

import com.google.gson.annotations.SerializedName

data class QuestionAnswer(
    private var question: String?,
    @SerializedName("answer_data")
    private var answerData: AnswerData
)
