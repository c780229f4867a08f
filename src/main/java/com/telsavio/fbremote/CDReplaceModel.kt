/*
 * Groups a CountryDomain list with nested settings objects; defaults are empty instances, so
 * nothing starts null except is_os_detail_enable.
 */
package com.telsavio.fbremote

import java.util.ArrayList

data class CDReplaceModel(
    var country_domain: ArrayList<CountryDomain> = ArrayList(),
    var app_settings: AppSettings? = AppSettings(),
    var is_os_detail_enable: Boolean? = null,
    var one_search_store: OneSearchStore? = OneSearchStore(),
)
