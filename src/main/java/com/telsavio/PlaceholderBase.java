/*
 * Abstract base with only an empty public constructor and no other members.
 */
package com.telsavio;

public abstract class PlaceholderBase {
  public PlaceholderBase() {}
}
