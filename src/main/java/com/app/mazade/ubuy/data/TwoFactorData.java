/*
 * Two-factor login state from the server, all as strings: whether it is enabled, the login type, a
 * message and whether to show resend. getStatus is an alias of getEnabled, and getType is an alias
 * of getLoginType.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class TwoFactorData implements Serializable {
    private String enabled;
    private String login_type;
    private String message;
    private String resend_show;

    public String getEnabled() {
        return enabled;
    }

    public String getLoginType() {
        return login_type;
    }

    public String getMessage() {
        return message;
    }

    public String getResendShow() {
        return resend_show;
    }

    public String getType() {
        return login_type;
    }

    public String getStatus() {
        return enabled;
    }
}
