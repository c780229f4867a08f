/*
 * Wraps the related list of HomeData.HomeItemData and returns it as a raw ArrayList.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class RelatedProductData implements Serializable {
    ArrayList<HomeData.HomeItemData> related;

    public ArrayList getRelated() {
        return related;
    }
}
