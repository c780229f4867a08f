package com.microsoft.clarity.q

import org.json.JSONArray

/**
 * In a(String), backslashes are escaped before quotes so the added escapes stay single, and "\r\n"
 * becomes one space, not two.
 */
internal object q_2 {
  /**
   * Escapes backslashes and double quotes and replaces line breaks with spaces.
   */
  fun a(string: String): String =
    string.replace("\\", "\\\\")
      .replace("\"", "\\\"")
      .replace("\r\n", " ")
      .replace("\n", " ")

  /**
   * Converts a JSONArray to a Set of Strings; a null or empty array gives an empty set.
   */
  fun a(array: JSONArray?): Set<String> {
    if (array == null || array.length() == 0) return emptySet()
    val set = mutableSetOf<String>()
    // Duplicate strings collapse into one entry.
    repeat(array.length()) { set.add(array.getString(it)) }
    return set
  }
}
