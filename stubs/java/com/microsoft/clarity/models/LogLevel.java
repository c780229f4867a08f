/*
 * Stand-in for the Clarity SDK's log levels (see ../Clarity.java), the ones the app sets.
 */
package com.microsoft.clarity.models;

public enum LogLevel {
    None,
    Error
}
