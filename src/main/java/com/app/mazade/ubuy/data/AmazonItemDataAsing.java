/*
 * Groups, for each product attribute (brand, prices, title, image, shipping, sku, prime), a nested
 * list of JsoupType steps. No methods are declared, so these private fields can only be read
 * through reflection-based mapping.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class AmazonItemDataAsing extends JsoupType {

     private ArrayList<ArrayList<JsoupType>> brand ;
     private ArrayList<ArrayList<JsoupType>> specialPrice ;
     private ArrayList<ArrayList<JsoupType>> price ;
     private ArrayList<ArrayList<JsoupType>> price1;
     private ArrayList<ArrayList<JsoupType>> title ;
     private ArrayList<ArrayList<JsoupType>> image ;
     private ArrayList<ArrayList<JsoupType>> shipping ;
     private ArrayList<ArrayList<JsoupType>> sku ;
    private ArrayList<ArrayList<JsoupType>> prime;

}
