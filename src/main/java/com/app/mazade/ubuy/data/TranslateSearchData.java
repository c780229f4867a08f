/*
 * Translation result: the translated text and the detected source language, on top of the base
 * response status fields.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.request.BaseResponseData;

public class TranslateSearchData extends BaseResponseData {
    private String detectedSourceLanguage;
    private String translatedText;


    public String getDetectedSourceLanguage() {
        return detectedSourceLanguage;
    }

    public String getTranslatedText() {
        return translatedText;
    }

}
