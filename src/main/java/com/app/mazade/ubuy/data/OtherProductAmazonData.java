/*
 * Groups product options under a heading id, a heading and its localized variant.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class OtherProductAmazonData implements Serializable {
    public String heading_id;
    public String heading;
    public String local_heading;
    public ArrayList<Products> option;
}
