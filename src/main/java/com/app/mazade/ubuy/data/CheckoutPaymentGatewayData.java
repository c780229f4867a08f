/*
 * Holds a payment gateway configuration: two keys, a channel id, result URLs and a mode.
 * getChannelId and getProcessingChannelId both return channel_id, getAuthToken returns secret_key,
 * and getSecondaryAuthToken returns public_key.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class CheckoutPaymentGatewayData implements Serializable {
    private String secret_key;
    private String public_key;
    private String channel_id;
    private String success_url;
    private String failure_url;
    private String cancel_url;
    private String mode;

    public String getFailureUrl() {
        return failure_url;
    }

    public String getSecretKey() {
        return secret_key;
    }

    public String getPublicKey() {
        return public_key;
    }

    public String getSuccessUrl() {
        return success_url;
    }

    public String getChannelId() {
        return channel_id;
    }


    public String getProcessingChannelId() {
        return channel_id;
    }

    public String getAuthToken() {
        return secret_key;
    }

    public String getSecondaryAuthToken() {
        return public_key;
    }
}
