/*
 * Response extending BaseResponseData whose data holds a list of translations, each with its
 * translated text and detected source language.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.request.BaseResponseData;

import java.util.ArrayList;

public class TranslatBaseData extends BaseResponseData {

    private Translation data;

    public class Translation {
        private ArrayList<Tranlate> translations;
    }

    public class Tranlate {
        private String translatedText;
        private String detectedSourceLanguage;
    }
}
