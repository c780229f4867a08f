package com.app.mazade.ubuy;

/**
 * Declares an abstract class with no fields, constructors or methods.
 */
public abstract class UnusedWidgetBase {
}
