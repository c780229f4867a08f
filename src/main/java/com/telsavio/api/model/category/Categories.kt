/*
 * Holds one category record that is decoded from JSON by field name and passed between Android
 * components as a Parcelable. The `children` value goes through `StringAsAnySerializer` into a
 * string. `writeToParcel` and `Creator.createFromParcel` hand-code the same field order, so each
 * field written is read back in the same position. The nested `Child` list and `Data` object are
 * written and read through their own parcel code.
 */
package com.telsavio.api.model.category

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.telsavio.util.Deserializer.StringAsAnySerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the JSON has no "data" key, the default gives a new `Data()` instead of null.
 */
@kotlinx.serialization.Serializable
data class Categories(
    @SerialName("id")
    val id: String? = null,
    @SerialName("name")
    val name: String? = null,
    @SerialName("browse_node_id")
    val browseNodeId: String? = null,
    @SerialName("children")
    @Serializable(with = StringAsAnySerializer::class)
    val children: String? = null,
    @SerialName("is_gift_card")
    val isGiftCard: Boolean? = null,
    @SerialName("name_english")
    val nameEnglish: String? = null,
    @SerialName("search_by")
    val searchBy: String? = null,
    @SerialName("search_text")
    val searchText: String? = null,
    @SerialName("web_url")
    val webUrl: String? = null,
    @SerialName("image")
    val image: String? = null,
    @SerialName("child")
    var child: ArrayList<Child>? = null,
    @SerialName("isExpanded")
    var isExpanded: Boolean = false,
    @SerialName("data")
    var data: Data? = Data()
) : Parcelable {

    /**
     * The write order here must match `createFromParcel` exactly, so a field added or moved must
     * change both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(browseNodeId)
        dest.writeString(children)
        // Nullable values are preceded by a presence flag
        val isGiftCard = isGiftCard
        if (isGiftCard == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // For example, true writes the ints 1, 1, false writes 1, 0, and null writes only 0.
            dest.writeInt(if (isGiftCard) 1 else 0)
        }
        dest.writeString(nameEnglish)
        dest.writeString(searchBy)
        dest.writeString(searchText)
        dest.writeString(webUrl)
        dest.writeString(image)
        // `child` is a `var`, so it is copied to a local to allow the smart cast to non-null.
        val child = child
        if (child == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size lets the reader presize the list and know how many elements to read. An
            // empty list writes 1, 0, which keeps it separate from null's single 0.
            dest.writeInt(child.size)
            child.forEach { it.writeToParcel(dest, flags) }
        }
        // `isExpanded` is non-null, so it needs no presence flag.
        dest.writeInt(if (isExpanded) 1 else 0)
        val data = data
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        }
    }

    /**
     * Returning 0 declares that no file descriptors are in the parcel.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Categories> = Creator()
    }

    class Creator : Parcelable.Creator<Categories> {
        override fun createFromParcel(parcel: Parcel): Categories {
            return Categories(
                id = parcel.readString(),
                name = parcel.readString(),
                browseNodeId = parcel.readString(),
                children = parcel.readString(),
                isGiftCard = parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                nameEnglish = parcel.readString(),
                searchBy = parcel.readString(),
                searchText = parcel.readString(),
                webUrl = parcel.readString(),
                image = parcel.readString(),
                child = parcel.readInt().takeIf { it != 0 }?.let {
                    // The size is read only after a non-zero presence flag, mirroring the writer.
                    val size = parcel.readInt()
                    val result = ArrayList<Child>(size)
                    repeat(size) { result.add(Child.CREATOR.createFromParcel(parcel)) }
                    result
                },
                isExpanded = parcel.readInt() != 0,
                data = parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<Data>().createFromParcel(parcel) }
            )
        }

        /**
         * Android uses this to build arrays of this type; every slot starts as null.
         */
        override fun newArray(size: Int): Array<Categories?> {
            return arrayOfNulls(size)
        }
    }
}
