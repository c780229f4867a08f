/*
 * Holds one search-suggestion payload for kotlinx.serialization, with optional text fields, a
 * response identifier and a list of suggestions.
 */
package com.telsavio.api.model.searchsuggest

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode as null, or as an empty
 * suggestions list.
 */
@Serializable
data class SearchSuggestMainModel(
    var alias               : String?                  = null,
    var prefix              : String?                  = null,
    var suffix              : String?                  = null,
    var suggestions         : ArrayList<Suggestions>   = ArrayList(),
    var predictiveText      : String?                  = null,
    var suggestionTitleId   : String?                  = null,
    var responseId          : String?                  = null,
    var shuffled            : Boolean?                 = null
)
