/*
 * Stand-in for Google Pay's button options (see ../Wallet.java).
 */
package com.google.android.gms.wallet.button;

/**
 * Unlike Google Pay's ButtonOptions, these fields have no getters here, so nothing reads the
 * chosen settings back.
 */
public class ButtonOptions {

    private String allowedPaymentMethods;
    private int buttonType;
    private int buttonTheme;
    private int cornerRadius;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final ButtonOptions options = new ButtonOptions();

        public Builder setAllowedPaymentMethods(String allowedPaymentMethods) {
            options.allowedPaymentMethods = allowedPaymentMethods;
            return this;
        }

        public Builder setButtonType(int buttonType) {
            options.buttonType = buttonType;
            return this;
        }

        public Builder setButtonTheme(int buttonTheme) {
            options.buttonTheme = buttonTheme;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            options.cornerRadius = cornerRadius;
            return this;
        }

        public ButtonOptions build() {
            return options;
        }
    }
}
