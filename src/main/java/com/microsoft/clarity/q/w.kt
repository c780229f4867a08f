package com.microsoft.clarity.q

/**
 * Replaces a value containing "@" with a run of asterisks of the given length.
 */
internal class w(private val a: Int) : (String) -> String {
  /**
   * Output length is always a, e.g. a = 4 gives "****".
   */
  override fun invoke(value: String): String =
    if (value.contains("@")) "*".repeat(a) else value
}
