/*
 * Pairs an MFEnvironment with an MFCountry in read-only properties, visible only inside this
 * module.
 */
package com.cybefen.sdk.entity.config

import com.cybefen.sdk.enums.MFCountry
import com.cybefen.sdk.enums.MFEnvironment

internal class UserConfig(
    val environment: MFEnvironment,
    val country: MFCountry
)
