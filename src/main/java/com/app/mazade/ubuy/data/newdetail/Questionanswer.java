/*
 * Gson model of one question with its answer data, reusing AnswerData from the productdetailnew
 * package, and read through Data's questionanswer list.
 */
package com.app.mazade.ubuy.data.newdetail;

import com.app.mazade.ubuy.data.productdetailnew.AnswerData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Questionanswer {

    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("answer_data")
    @Expose
    private AnswerData answerData;

}
