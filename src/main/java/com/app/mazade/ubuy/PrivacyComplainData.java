package com.app.mazade.ubuy;

import java.io.Serializable;

/**
 * One of the terms listed with the account (LoginData.getTerms): whether the user has accepted it
 * and whether it is required, each "yes" or "no".
 */
public class PrivacyComplainData implements Serializable {
    public NecData necdata;

    public static class NecData implements Serializable {
        public String accepted;
        public String required;
    }
}
