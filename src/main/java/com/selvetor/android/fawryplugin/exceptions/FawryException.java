package com.selvetor.android.fawryplugin.exceptions;

/**
 * A business error: a parameter the merchant app passed, or a gateway answer whose status is not
 * success. Carries the status code, a title and the message shown to the user.
 */
public class FawryException extends AppException {

    public FawryException(int statusCode, String exceptionTitle, String exceptionMessage) {
        super(exceptionMessage);
        this.statusCode = statusCode;
        this.exceptionTitle = exceptionTitle;
        this.exceptionMessage = exceptionMessage;
    }

    @Override
    public String getMessage() {
        return exceptionMessage;
    }
}
