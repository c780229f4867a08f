/*
 * Models a category node that kotlinx.serialization decodes from snake_case JSON keys and that
 * Android can pass between components as a Parcelable. Nested nodes live in the child list and are
 * parcelled recursively, depth first. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.telsavio.api.model.category

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Child(
    val id: String? = null,
    val name: String? = null,
    @SerialName("browse_node_id") val browseNodeId: String? = null,
    val children: String? = null,
    @SerialName("is_gift_card") val isGiftCard: Boolean? = null,
    @SerialName("name_english") val nameEnglish: String? = null,
    @SerialName("search_by") val searchBy: String? = null,
    @SerialName("search_text") val searchText: String? = null,
    var isExpanded: Boolean = false,
    var child: ArrayList<Child>? = null
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel wrote them. Nullable values carry a leading 0/1
     * marker, so isGiftCard=false arrives as 1 then 0, and null arrives as a single 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else {
            // The count comes before the entries, so the list can be sized first and then filled
            // by reading each nested node in turn.
            val size = parcel.readInt()
            ArrayList<Child>(size).apply {
                repeat(size) {
                    add(Child(parcel))
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(browseNodeId)
        parcel.writeString(children)
        // Changing the order of these writes, or dropping a marker, shifts every later read in the
        // constructor.
        if (isGiftCard == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isGiftCard) 1 else 0)
        }
        parcel.writeString(nameEnglish)
        parcel.writeString(searchBy)
        parcel.writeString(searchText)
        parcel.writeInt(if (isExpanded) 1 else 0)
        if (child == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(child!!.size)
            child!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up a Parcelable's creator by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<Child> {
        override fun createFromParcel(parcel: Parcel): Child = Child(parcel)
        override fun newArray(size: Int): Array<Child?> = arrayOfNulls(size)
    }
}
