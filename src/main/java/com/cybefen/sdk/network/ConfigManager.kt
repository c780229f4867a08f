/*
 * Keeps the user config and country table in memory and derives base URLs and mode flags from them
 * on every read. Its setters are internal, so only SDK code fills it. Lookups use the user's
 * country code and pick live or test fields by environment.
 */
package com.cybefen.sdk.network

import com.cybefen.sdk.entity.config.Country
import com.cybefen.sdk.entity.config.UserConfig
import com.cybefen.sdk.enums.MFEnvironment

object ConfigManager {

    private var userConfig: UserConfig? = null
    private var countries: Map<String, Country> = emptyMap()

    internal fun setUserConfig(userConfig: UserConfig) {
        this.userConfig = userConfig
    }

    internal fun setCountries(countries: Map<String, Country>) {
        this.countries = countries
    }

    val baseURL: String
        get() =
            if (userConfig?.environment == MFEnvironment.LIVE)
                /**
                 * Gives an empty string when the config is unset, the country is missing or the
                 * field is null.
                 */
                countries[userConfig?.country?.code]?.v2 ?: ""
            else
                countries[userConfig?.country?.code]?.testv2 ?: ""



    val embeddedPaymentBaseURL: String
        get() =
            if (userConfig?.environment == MFEnvironment.LIVE)
                countries[userConfig?.country?.code]?.portal ?: ""
            else
                countries[userConfig?.country?.code]?.testPortal ?: ""


    val isTestingMode: Boolean
        get() = userConfig?.environment != MFEnvironment.LIVE

    val isConfigLoaded: Boolean
        get() = countries.isNotEmpty()
}
