/*
 * Empty abstract class in the custom view package; it declares no members.
 */
package com.app.mazade.ubuy.custom.view;

public abstract class AbstractViewBaseG {
}
