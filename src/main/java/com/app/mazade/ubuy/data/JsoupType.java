/*
 * Describes one step of an extraction rule as plain data: a method, its arguments, positions,
 * attributes and operations. Nested lists of further JsoupType objects let a step hold sub-paths,
 * so rules form a tree. The class declares no methods.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class JsoupType {
     private String appendWith ;
     private String method ;
     private String returnType ;
     private String returnTypeInner ;
    private String innerMethod ;
     private String argument ;
     private String argumentNot ;
     private ArrayList<String> argumentArray ;
     private ArrayList<String>argumentValueArray;
     private ArrayList<String>operationBy ;
     private ArrayList<String>changeOperation ;
     private int position ;
     private String by ;
     private String argumentValue ;

    private int positionTo ;
    /**
     * Each outer list holds alternative or consecutive groups of steps, and each inner list holds
     * steps that are themselves JsoupType. Together they make the structure recursive.
     */
    private ArrayList<ArrayList<JsoupType>> jsonPathFollo;
    private ArrayList<ArrayList<JsoupType>> innerPathFollo ;
    private ArrayList<ArrayList<JsoupType>> innerPathFollo1 ;
    private ArrayList<ArrayList<JsoupType>> innerPathFollo2 ;
    private ArrayList<ArrayList<JsoupType>> innerPathFollo3 ;
    private ArrayList<ArrayList<JsoupType>> innerPathFollo4 ;
    private ArrayList<ArrayList<JsoupType>> innerPathFollo5 ;
    private ArrayList<ArrayList<JsoupType>> innerPathFollo6 ;
    private ArrayList<ArrayList<JsoupType>> innerPathFollo7 ;
    private ArrayList<ArrayList<JsoupType>> innerPathFollo8 ;

    private String useAllData ;
    private ArrayList<Integer>positionInnner ;

    /**
     * Only userNext has an explicit default (false). Unset ints default to 0, and references
     * default to null.
     */
    private boolean userNext = false ;
    private ArrayList<ArrayList<JsoupType>> pathForCheckData ;
    private String attr1 ;
    private String attr2 ;
    private String opretionMethode ;


}
