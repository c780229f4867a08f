/*
 * Plain holder for a token string and its token type, each with a getter and setter that store the
 * value unchecked.
 */
package com.app.mazade.ubuy.request.payU.PayUResponse;

//payU
public class PayUTokenRequestResponse {

    public String token;

    public String tokenType;

    public String getToken() {
        return token;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
