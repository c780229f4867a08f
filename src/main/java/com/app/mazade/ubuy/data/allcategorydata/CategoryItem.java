/*
 * An empty marker interface that lets category item types share one common type.
 */
package com.app.mazade.ubuy.data.allcategorydata;

public interface CategoryItem {

}
