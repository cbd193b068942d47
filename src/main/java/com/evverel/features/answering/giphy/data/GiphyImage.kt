/*
 * Stores one image rendition as size, URLs and type, and makes it Parcelable so it can travel
 * inside a Parcel.
 */
package com.evverel.features.answering.giphy.data

import android.os.Parcel
import android.os.Parcelable

data class GiphyImage(
        val width: Int = 0,
        val height: Int = 0,
        val url: String? = null,
        val webp: String? = null,
        var type: String? = null
) : Parcelable {

    /**
     * Returns url only; webp is never chosen here.
     */
    val preferredUrl: String?
        get() = url

    /**
     * Reads fields in the order writeToParcel writes them: two ints, then three strings. Both
     * sides must change together.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(width)
        writeInt(height)
        writeString(url)
        writeString(webp)
        writeString(type)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField

        val CREATOR: Parcelable.Creator<GiphyImage> = object : Parcelable.Creator<GiphyImage> {
            override fun createFromParcel(source: Parcel): GiphyImage = GiphyImage(source)
            override fun newArray(size: Int): Array<GiphyImage?> = arrayOfNulls(size)
        }

    }
}
