/*
 * An Exception subtype that carries an optional user message plus a settable status code, title
 * and message. Static helpers beside it turn an arbitrary object into a display string. AppError
 * dispatches on the runtime type: an Integer is looked up in the shared static errorMap, a String
 * is returned as is, an Exception yields its getMessage(), and anything else gives a fixed
 * fallback text.
 */
package com.selvetor.android.fawryplugin.exceptions;

import java.util.HashMap;
import java.util.Map;

public class AppException extends Exception {

    public static final int    INVALID_PARAMS  = 927392;
    public static       Map<Integer, String> errorMap;

    static {

        // Filled once when the class loads; the map is a public, non-final HashMap, so other code
        // can reassign it or add codes that NetworkError will then find.
        errorMap = new HashMap<Integer, String>();
        errorMap.put(200, "OK");
        errorMap.put(401, "You Are nOt authorization");
    }

    protected int             statusCode;
    
    private String userMessage;
    
    protected String exceptionTitle;
    protected String exceptionMessage;
    public enum Error {

        /**
         * toString renders each constant as code and description, e.g. DUPLICATE_USER becomes "1:
         * This user already exists.".
         */
        DATABASE(0, "A database error has occured."), DUPLICATE_USER(1, "This user already exists.");
        private final int    code;
        private final String description;

        private Error(int code, String description) {
            this.code = code;
            this.description = description;
        }


        public int getCode() {
            return code;
        }


        public String getDescription() {
            return description;
        }


        public String toString() {
            return code + ": " + description;
        }
    }

    public static String AppCustomError(String message) {

        return message;

    }

    public static String AppError(Object o) {
        // Integer, String and Exception are disjoint types, so the branch order does not change
        // the result; null fails every instanceof test and gets the fallback string.
        if (o instanceof Integer) {

            return NetworkError((Integer) o);

        }
        else if (o instanceof String) {

            return AppCustomError(o.toString());

        }
        else if (o instanceof Exception) {
            return AppException((Exception) o);

        }
        else {
            return "Un Handled Error";
        }

    }

    public static String AppException(Exception e) {

        return e.getMessage();

    }

    public AppException() {
        super();
    }

    public AppException(Throwable throwable) {
        super(throwable);

    }

    /**
     * This constructor passes no message to super, so getMessage() stays null and the text is only
     * reachable through getUserMessage().
     */
    public AppException(String userMessage) {
        super();
        this.userMessage = userMessage;
    }


    public static String NetworkError(int errorCode) {

        // Returns null for any code that is not in the map, e.g. 404; autoboxing turns the int
        // into an Integer key so it matches the stored entries.
        return errorMap.get(errorCode);

    }

    public AppException(Exception e) {
        super(e);
    }
    
    public String getExceptionMessage() {
        return exceptionMessage;
    }
    public String getExceptionTitle() {
        return exceptionTitle;
    }
    public int getStatusCode() {
        return statusCode;
    }
    public String getUserMessage() {
        return userMessage;
    }
   
    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }
    public void setExceptionTitle(String exceptionTitle) {
        this.exceptionTitle = exceptionTitle;
    }
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
