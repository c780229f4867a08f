/*
 * A titled variation group with its selectable options and an error message string.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class AliVariations implements Serializable {
    public String title;
    public String errorMessage;
    public ArrayList<AliVariationsOptions> options;

}
