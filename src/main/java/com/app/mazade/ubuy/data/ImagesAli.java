package com.app.mazade.ubuy.data;

import java.io.Serializable;

/**
 * One image as three strings: small, full and thumb.
 */
public class ImagesAli implements Serializable {

    public String small;
    public String full;
    public String thumb;
}
