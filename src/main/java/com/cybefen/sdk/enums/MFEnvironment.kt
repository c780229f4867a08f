package com.cybefen.sdk.enums

/**
 * Which gateway the SDK talks to: the test (sandbox) one or the live one.
 */
enum class MFEnvironment {
    TEST,
    LIVE
}
