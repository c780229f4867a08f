/*
 * Declares an empty abstract base type with no fields or methods of its own.
 */
package com.telsavio.compos.abroad;

public abstract class NavigationEvent {}
