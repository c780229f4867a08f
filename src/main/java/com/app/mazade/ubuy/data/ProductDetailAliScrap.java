/*
 * Declares an empty data class with no fields or methods.
 */
package com.app.mazade.ubuy.data;

public class ProductDetailAliScrap
{
}
