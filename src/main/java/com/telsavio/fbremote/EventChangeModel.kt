package com.telsavio.fbremote

/**
 * The remote "event_change_data" settings (PreferenceConnector.getEventChangeData): whether
 * analytics events are sent, and which ones.
 */
data class EventChangeModel(
    val is_event_enable: Boolean? = null,
    val event_list: List<String>? = null
)
