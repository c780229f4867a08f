/*
 * Pairs a warranty option with the View it belongs to.
 */
package com.app.mazade.ubuy.data;

import android.view.View;

import java.io.Serializable;

public class WarrantyConfigTag implements Serializable {
    public WarrantyConfig warrantyConfig;
    public View parentView;
}
