/*
 * Lists the supported countries, each with a three-letter code held in a mutable property.
 */
package com.cybefen.sdk.enums

enum class MFCountry(var code: String) {
    KUWAIT("KWT"),
    SAUDI_ARABIA("SAU"),
    BAHRAIN("BHR"),
    UNITED_ARAB_EMIRATES_UAE("ARE"),
    QATAR("QAT"),
    OMAN("OMN"),
    JORDAN("JOD"),
    EGYPT("EGY"),
}
