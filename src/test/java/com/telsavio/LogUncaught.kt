package com.telsavio

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Surefire's listener (app/pom.xml): gives the test JVM a default handler for exceptions that
 * escape a background thread, as the platform has one. Crashlytics, which MainApp starts, ends
 * the JVM when it finds none. Such exceptions are printed; the tests check what the screens do.
 */
class LogUncaught : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: $e") }
    }
}
