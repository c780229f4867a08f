/*
 * Declares an abstract type with no members, so only subclasses can be instantiated.
 */
package com.app.mazade.ubuy.comman.data;

public abstract class DataPlaceholder {
}
