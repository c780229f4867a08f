/*
 * Runs a task up to three times, returning its first s_2 result and retrying after an r_2 result
 * or an exception.
 */
package com.microsoft.clarity.q

import com.microsoft.clarity.c.c_2

internal object v {
  private const val MAX_ATTEMPTS = 3

  fun a(task: () -> u_2): s_2 {
    repeat(MAX_ATTEMPTS) {
      try {
        when (val result = task.invoke()) {
          is s_2 -> return result
          is r_2 -> Unit
        }
      } catch (exception: Exception) {
        // Only an exception on the third attempt is rethrown; earlier ones are swallowed.
        if (it + 1 >= MAX_ATTEMPTS) throw exception
      }
    }

    // Reached when the last attempt returns r_2.
    throw c_2(MAX_ATTEMPTS)
  }
}
