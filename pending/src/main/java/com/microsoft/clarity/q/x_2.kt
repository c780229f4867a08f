package com.microsoft.clarity.q

import android.os.Trace
import com.microsoft.clarity.g.d0_2

/**
 * Utility to trace a section of code using Android's Trace API.
 * Starts a trace section, executes the provided code, and ends the trace section,
 * ensuring that the trace is properly closed even in case of errors.
 */
internal object x_2 {
  inline fun <T> a(section: String, tracer: d0_2?, code: () -> T): T {
    try {
      Trace.beginSection(section)
      val start = System.currentTimeMillis()
      val result = code.invoke()
      val elapsed = System.currentTimeMillis() - start
      // Reached only if code returns normally; on a throw the tracer gets nothing, but the section
      // still ends.
      tracer?.a(section, elapsed)
      return result
    } finally {
      Trace.endSection()
    }
  }
}
