/*
 * Holds the call's on/off flags as read-only values, so a change means making a new instance, for
 * example with copy(); by default the call is muted, not on, and the speaker is off.
 */
package com.app.mazade.ubuy.internetcall.model

data class Call(
    val isMuted: Boolean = true,
    val isCallOn: Boolean = false,
    val isSpeakerOn: Boolean = false,
)
