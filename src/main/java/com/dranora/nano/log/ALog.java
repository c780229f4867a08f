package com.dranora.nano.log;

/**
 * Log switch of the in-tree Nano SDK. The app's start sets it to NONE, so the SDK logs nothing.
 */
public class ALog {

    public enum DebugLevel {
        NONE
    }

    private static DebugLevel debugLevel = DebugLevel.NONE;

    public static void setDebugLevel(DebugLevel level) {
        debugLevel = level;
    }
}
