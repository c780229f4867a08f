/*
 * Holds a review summary as two public strings: an average and an HTML fragment.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class Review implements Serializable {
    public String average;
    public String html;
}
