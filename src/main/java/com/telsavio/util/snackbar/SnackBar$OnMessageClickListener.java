package com.telsavio.util.snackbar;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface SnackBar$OnMessageClickListener {
}
