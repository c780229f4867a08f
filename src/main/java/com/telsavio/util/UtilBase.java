/*
 * Declares an empty abstract base class with no members.
 */
package com.telsavio.util;

public abstract class UtilBase {
}
