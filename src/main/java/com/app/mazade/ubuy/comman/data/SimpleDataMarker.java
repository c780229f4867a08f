/*
 * Declares an empty abstract type that only subclasses can instantiate.
 */
package com.app.mazade.ubuy.comman.data;

abstract public class SimpleDataMarker {

}
