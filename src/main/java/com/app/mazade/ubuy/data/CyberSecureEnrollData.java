/*
 * Carries a payment link, a type and an html string, each exposed through its getter.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class CyberSecureEnrollData implements Serializable{

    private String payment_link;
        private String type;
        private String html;

        public String getHtml() {
            return html;
        }
        public String getPaymentLink() {
            return payment_link;
        }
        public String getType() {
            return type;
        }
    }
