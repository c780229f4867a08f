/*
 * Holds the token returned by a card tokenization request behind a plain getter and setter.
 */
package com.app.mazade.ubuy.request.model.checkout.checkout_request;

public class CheckoutTokenRequestResponse {

    public String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
