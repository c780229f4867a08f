/*
 * A question and answer pair parsed by Gson, which accepts either the ans/ques keys or the
 * question/answer keys. Whichever pair is absent from the JSON stays null.
 */
package com.app.mazade.ubuy.data.open_ai;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Faq implements Serializable {

    @SerializedName("ans")
    @Expose
    private String ans;
    @SerializedName("ques")
    @Expose
    private String ques;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("answer")
    @Expose
    private String answer;

}
