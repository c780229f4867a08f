package com.telsavio.util.snackbar;

/**
 * Holds the listener type that callers implement and hand to SnackBarCreate.
 */
public final class SnackBar {
    /**
     * Declares no methods, so implementing it adds no obligations.
     */
    public interface OnMessageClickListener {
    }
}
