package com.cybefen.sdk.enums

/*
* The weight of the card view's label font.
* */
enum class MFFontWeight(val value: String) {
    Normal("normal"),
    Bold("bold"),
    Light("lighter"),
    Heavy("bolder")
}
