/*
 * One answer's text, name and date, all as nullable strings.
 */
package com.app.mazade.ubuy.data.productdetailnew

data class AnswerData(
    var text: String?,
    var name: String?,
    var date: String?
)
