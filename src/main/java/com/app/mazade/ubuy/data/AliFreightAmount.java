/*
 * A currency with an amount string whose value starts as "0".
 */
package com.app.mazade.ubuy.data;

public class AliFreightAmount implements java.io.Serializable {
    public String currency;
    public String value = "0";
}
