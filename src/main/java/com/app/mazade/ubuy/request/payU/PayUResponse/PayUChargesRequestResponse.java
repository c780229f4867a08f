/*
 * Plain holder for one charges string, with a getter and setter that store it unchecked.
 */
package com.app.mazade.ubuy.request.payU.PayUResponse;

//payU
public class PayUChargesRequestResponse {

    public String charges;

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }
}
