/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.app.mazade.ubuy.adapter;

public abstract class UnusedAdapterBase {
}
