/*
 * Pairs the telephone and email OTP states. getPrimaryOtp and getSecondaryOtp are aliases that
 * return the telephone and email entries, the same objects getTelephone and getEmail return.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class OtpData implements Serializable {
    private OtpRespoceData telephone;
    private OtpRespoceData email;

    public OtpRespoceData getEmail() {
        return email;
    }

    public OtpRespoceData getTelephone() {
        return telephone;
    }

    public OtpRespoceData getPrimaryOtp() {
        return telephone;
    }

    public OtpRespoceData getSecondaryOtp() {
        return email;
    }
}
