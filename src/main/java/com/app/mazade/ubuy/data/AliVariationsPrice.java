/*
 * Price entry for a variation: an integer option level, a list of child ids and the price details.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class AliVariationsPrice implements Serializable {
    public int option_lavel;
    public ArrayList<String> child_ids;
    public AliVariationsPriceDetail price_details;








}
