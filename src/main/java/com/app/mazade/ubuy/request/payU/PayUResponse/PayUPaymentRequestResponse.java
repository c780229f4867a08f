/*
 * Plain holder for one payment string, with a getter and setter that store it unchecked.
 */
package com.app.mazade.ubuy.request.payU.PayUResponse;

//payU
public class PayUPaymentRequestResponse {

    public String payment;

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

}
