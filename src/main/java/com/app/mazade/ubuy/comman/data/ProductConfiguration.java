/*
 * Declares an empty abstract base type in this package, with no members.
 */
package com.app.mazade.ubuy.comman.data;

public abstract class ProductConfiguration {
}
