/*
 * Mutable settings holder whose properties come in pairs, a nullable Boolean followed by the
 * nullable String it sits beside.
 */
package com.telsavio.fbremote

/**
 * Every property defaults to null, so an instance can be built with no arguments and an absent
 * value stays null rather than false or empty.
 */
data class AppSettings(
    var is_api_version_change: Boolean? = null,
    var api_version: String? = null,
    var is_api_version_change_ios: Boolean? = null,
    var api_version_ios: String? = null,
    var is_api_version_change_onesearch: Boolean? = null,
    var api_version_onesearch: String? = null,
    var is_abroad_domain_change: Boolean? = null,
    var abroad_api_domain_live: String? = null,
    var is_onesearch_domain_change: Boolean? = null,
    var onesearch_api_domain_live: String? = null,
    var is_abroad_domain_change_local: Boolean? = null,
    var local_api_domain_live: String? = null,
)
