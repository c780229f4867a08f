/*
 * Loads a class by name once and caches it in p_2.a.
 */
package com.microsoft.clarity.q

internal object o_2 {
  fun a(name: String): Class<*> {
    if (p_2.a[name] == null) {
      p_2.a[name] = Class.forName(name)
    }
    return p_2.a[name]!!
  }
}
