package zendesk.talk.android.internal.status

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection. A missing boolean becomes false and a missing consent becomes
 * null, despite the declared types.
 */
internal data class LineStatusResponse(

    /**
     * Indicates whether the digital line is enabled.
     */
    @SerializedName("enabled")
    val enabled: Boolean,

    /**
     * Indicates whether the digital line is available.
     */
    @SerializedName("availability")
    val availability: Boolean,

    /**
     * Recording consent.
     */
    @SerializedName("recordingConsent")
    val recordingConsent: RecordingConsentResponse?
)
