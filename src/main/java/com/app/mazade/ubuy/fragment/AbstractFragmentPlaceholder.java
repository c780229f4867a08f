/*
 * Empty abstract class with no fields or methods.
 */
package com.app.mazade.ubuy.fragment;

public abstract class AbstractFragmentPlaceholder {

}
