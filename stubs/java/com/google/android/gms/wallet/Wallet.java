/*
 * Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry
 * here serves. A payment service is not rebuilt: Google Pay is never ready and no payment is made.
 */
package com.google.android.gms.wallet;

import android.app.Activity;

public class Wallet {

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient();
    }

    public static final class WalletOptions {

        private final int environment;

        private WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {

            private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }
}
