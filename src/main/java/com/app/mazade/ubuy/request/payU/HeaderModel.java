/*
 * Serializable holder for payment-gateway keys, mode and app and merchant identifiers, all public
 * fields. Getters cover only four of the fields, so merchantKey and merchantSecret are read
 * directly.
 */
package com.app.mazade.ubuy.request.payU;

import java.io.Serializable;

public class HeaderModel implements Serializable {

    public String publicKey;
    public String privateKey;
    public String mode;
    public String appId;
    public String merchantKey;
    public String merchantSecret;

    public String getAppId() {
        return appId;
    }

    public String getMode() {
        return mode;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
