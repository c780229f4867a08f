/*
 * Resolves a declared method by class name, method name and parameter types, makes it accessible,
 * and caches it in p_2.b under the class and method name pair.
 */
package com.microsoft.clarity.q

import java.lang.reflect.Method

internal class n(
  private val a: String,
  private val b: String,
  private val c: Array<Class<*>>,
) : () -> Method {
  override fun invoke(): Method {
    val key = a to b
    if (p_2.b[key] == null) {
      p_2.b[key] = o_2.a(a)
        .getDeclaredMethod(b, *c)
        .apply { isAccessible = true }
    }

    return p_2.b[key]!!
  }
}
