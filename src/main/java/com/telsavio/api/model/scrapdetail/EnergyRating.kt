/*
 * Holds an energy rating decoded from JSON by kotlinx.serialization, ignoring unknown keys; every
 * field is nullable and defaults to null.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class EnergyRating(

 private var css:String?=null,
    private var text:String?=null,
    private var title: String?=null,
    private var image: ArrayList<String?>?=null)
{
    fun getImage(): ArrayList<String?>?{
        return image
    }

    fun getText(): String?{
        return text;
    }
    fun getTitle(): String?{
        return title;
    }
    /**
     * Title is the only field with a setter; css has no accessor.
     */
    fun setTitle(title:String?){
        this.title=title;
    }
}
