/*
 * Public fields for one seller: code, image, name and two urls.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class SallerItemData implements Serializable {
    public String code;
    public String image;
    public String name;
    public String store_url;
    public String url;
}
