/*
 * Declares an empty abstract type with no members, for subclasses to extend.
 */
package com.app.mazade.ubuy.comman.data.newproductdetail;

public abstract class ProductDetailBase {
}
