/*
 * Declares an empty abstract type with no members, usable only through subclasses.
 */
package com.app.mazade.ubuy.comman.data;

abstract public class BaseDataHolder {
}
