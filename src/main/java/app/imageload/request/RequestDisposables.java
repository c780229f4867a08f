/*
 * Holds a dispose method whose body is empty, so the delegate passed in is left untouched.
 */
package app.imageload.request;

import coil.request.RequestDelegate;

public abstract class RequestDisposables {
    public static void dispose(RequestDelegate delegate) {
    }
}
