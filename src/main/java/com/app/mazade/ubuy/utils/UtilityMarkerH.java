/*
 * Empty abstract class with no members, so it only supplies a type name.
 */
package com.app.mazade.ubuy.utils;

public abstract class UtilityMarkerH {}
