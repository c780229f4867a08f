/*
 * Holds one AffiliatesDetails record under the field affiliates_detail.
 */
package com.app.mazade.ubuy.data;

public class Affiliates {
    public AffiliatesDetails affiliates_detail;
}
