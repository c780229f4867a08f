/*
 * Enumerates selectable font families, with the family name string held in value for use when
 * styling text.
 */
package com.cybefen.sdk.enums

/*
* To change the font family
* Make sure that the fonts exists in your tablet or emulator.
* */
enum class MFFontFamily(val value: String) {
    SansSerif("sans-serif"),
    Arial("Arial"),
    TimesNewRoman("Times New Roman"),
    Helvetica("Helvetica"),
    Tahoma("Tahoma"),
    Verdana("Verdana"),
    Monaco("Monaco"),
    Georgia("Georgia"),
    CourierNew("Courier New"),
    Garamond("Garamond"),
    TrebuchetMS("Trebuchet MS"),


    ;

    companion object {
        fun getValue(fontFamily: String): MFFontFamily {
            // Matching is by the exact, case-sensitive constant name, not by value, so
            // "TimesNewRoman" matches but "Times New Roman" or "arial" fall to SansSerif. Unknown
            // input never throws, unlike valueOf, and the SansSerif branch gives the same result
            // as else.
            return when (fontFamily) {
                TimesNewRoman.name -> TimesNewRoman
                Helvetica.name -> Helvetica
                Arial.name -> Arial
                Tahoma.name -> Tahoma
                Verdana.name -> Verdana
                Monaco.name -> Monaco
                Georgia.name -> Georgia
                CourierNew.name -> CourierNew
                Garamond.name -> Garamond
                TrebuchetMS.name -> TrebuchetMS
                SansSerif.name -> SansSerif

                else -> SansSerif
            }
        }
    }

}
