/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.app.mazade.ubuy.otptextview;

public interface OTPListener
{
}
