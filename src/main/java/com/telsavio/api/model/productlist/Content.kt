/*
 * Holds one decoded JSON object from a product-list payload as a kotlinx.serialization data class.
 * Every property is nullable with a null default, so any key missing from the payload decodes to
 * null instead of failing.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys

data class Content(

    val id:					   	Int?    = null,
    val section_id:				Int?    = null,
    val node_id:              	String? = null,
    val title:              	String? = null,
    val slug:                 	String? = null,
    val banner_heading:       	String? = null,
    val banner_description:   	String? = null,
    val save_text:            	String? = null,
    val button_text:          	String? = null,
    val image:                	String? = null,
    val image_ar:             	String? = null,
    val mob:                  	String? = null,
    val mob_ar:               	String? = null,
    val tab:                  	String? = null,
    val tab_ar:               	String? = null,
    val status:               	Int?    = null,
    val sort_by:              	Int?    = null,
    val created_at:           	String? = null,
    val created_by:           	String? = null,
    val updated_at:           	String? = null,
    val updated_by:         	String? = null,

    val content_id:  Int? = null,
    val store_id:    Int? = null,
    val name:        String? = null,
    val value:       String? = null,



)
