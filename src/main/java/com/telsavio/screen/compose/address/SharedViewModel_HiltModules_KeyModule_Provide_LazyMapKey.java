/*
 * Stores SharedViewModel's fully qualified class name in a mutable static field.
 */
package com.telsavio.screen.compose.address;

public abstract class SharedViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String className = "com.telsavio.screen.compose.address.SharedViewModel";
}
