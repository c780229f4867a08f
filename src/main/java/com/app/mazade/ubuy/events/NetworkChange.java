/*
 * Class with no fields or methods, so an instance carries nothing but its type.
 */
package com.app.mazade.ubuy.events;

public class NetworkChange {
}
