/*
 * Holds the state of one OTP channel: whether a code was sent or may be resent, validity,
 * verification, requirement and lock flags, plus a message and the target value. Several getters
 * are aliases that expose the same fields under other names or negated, so changing a field
 * affects every alias that reads it.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class OtpRespoceData implements Serializable {
    private boolean send;
    private boolean call;
    private boolean resend;
    private String message;
    private String value;

    private boolean isValid;
    private boolean isVerified;
    private boolean is_required;
    private String verify;

    public boolean isRequired() {
        return is_required;
    }

    public String getMessage() {
        return message;
    }

    public String getValue() {
        return value;
    }

    public boolean isResend() {
        return resend;
    }

    public boolean isSend() {
        return send;
    }

    public boolean isValid() {
        return isValid;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public String getVerify() {
        return verify;
    }

    public void setValue(String phoneOrEmail) {
        value = phoneOrEmail;
    }

    public void setVerified(boolean b) {
        this.isVerified = b;
    }

    /**
     * Inverse of isRequired; an absent is_required stays false, so the channel then counts as
     * optional.
     */
    public boolean isOptional() {
        return !is_required;
    }

    /**
     * True whenever isValid is false, which is also the default before any value is loaded.
     */
    public boolean hasError() {
        return !isValid;
    }

    public boolean isOtpSent() {
        return send;
    }

    /**
     * Returns the same message as getMessage.
     */
    public String getError() {
        return message;
    }

    /**
     * Returns the verify string, same as getVerify.
     */
    public String getStatus() {
        return verify;
    }
    private boolean is_locked;

    public boolean isLocked() {
        return is_locked;
    }
}
