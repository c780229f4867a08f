/*
 * Reports a request's outcome: an untyped Object on success, an AppException on failure.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

import com.selvetor.android.fawryplugin.exceptions.AppException;

public interface OnRequestComplete {
    void onSuccess(Object response);

    void onFailure(AppException exception);
}
