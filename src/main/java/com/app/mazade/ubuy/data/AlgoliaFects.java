/*
 * Serializable description of one search facet, with its type, key, titles in two languages, facet
 * name and a map of key mappings.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.HashMap;

public class AlgoliaFects implements Serializable {

    public String type;
    public String key;
    public String title;
    public String title_ar;
    public String facet;
    public HashMap<String,String> key_maping;
}
