/*
 * Subclass of ProductItemData that adds no members, giving local items their own type.
 */
package com.app.mazade.ubuy.data;

public class ProductItemLocalData extends ProductItemData {
}
