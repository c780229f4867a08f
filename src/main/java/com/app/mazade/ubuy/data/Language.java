/*
 * A language together with its stores. The constructor sets only title and languagecode, leaving
 * stores and the other fields null.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class Language {

    private String title,charset,languagecode,languageid,languageiso,en_US,locale;
    private ArrayList<StoresData.Store> stores;
    private String textdirection;

    public ArrayList<StoresData.Store> getStores()
    {
        return stores;
    }

    public Language(String title, String code)
    {
        this.title= title;
        this.languagecode = code;
    }
}
