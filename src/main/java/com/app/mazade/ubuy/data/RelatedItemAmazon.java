/*
 * Holds a related-items block with a base asin, name, set size and an ajax descriptor of ids, a
 * parameter map and a url. Every field here is private and has no accessor.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RelatedItemAmazon implements Serializable {
    private RelatedItemAmazonAjex ajax;
    private String baseAsin;
    private String name;
    private String set_size;

    /**
     * Non-static inner class, so each instance belongs to an enclosing RelatedItemAmazon.
     */
    public class RelatedItemAmazonAjex implements Serializable {
        private ArrayList<String> id_list;
        private String id_param_name;
        private String initialSeenAsins;
        private HashMap<String, String> params;
        private String url;
    }

}
