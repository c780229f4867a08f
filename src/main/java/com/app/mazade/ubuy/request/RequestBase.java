/*
 * An empty abstract class with no fields or methods.
 */
package com.app.mazade.ubuy.request;

public abstract class RequestBase {}
