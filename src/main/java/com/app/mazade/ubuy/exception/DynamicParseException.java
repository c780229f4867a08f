/*
 * Checked exception with an empty constructor; it holds no message or cause.
 */
package com.app.mazade.ubuy.exception;

public class DynamicParseException extends Exception {

	public DynamicParseException(){}
}
