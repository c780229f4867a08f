/*
 * Declares a final class that implements the snackbar library's message click listener and adds no
 * members of its own.
 */
package com.app.mazade.ubuy;

import com.telsavio.util.snackbar.SnackBar;

public final class SnackBarMessageClickListener implements SnackBar.OnMessageClickListener {
}
