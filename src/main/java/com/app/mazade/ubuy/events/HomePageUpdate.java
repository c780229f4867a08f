/*
 * Abstract class with no members, so it holds no data and can only be instantiated through a
 * subclass.
 */
package com.app.mazade.ubuy.events;

public abstract class HomePageUpdate {
}
