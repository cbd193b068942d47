/*
 * Holds one Giphy result so it can be passed between Android components as a Parcelable. The four
 * image getters read from the nested GiphyImages and return null when it is absent. The parcel
 * constructor reads the fields in the order writeToParcel writes them.
 */
package com.evverel.features.answering.giphy.data

import android.os.Parcel
import android.os.Parcelable

data class GiphyItem(
    val type: String? = null,
    val id: String? = null,
    val url: String? = null,
    val images: GiphyImages? = null
) : Parcelable {

    val downsized: GiphyImage?
        get() = images?.downsized

    val downSampledImage: GiphyImage?
        get() = images?.getDownSampledImage()

    val downsizedStill: GiphyImage?
        get() = images?.getDownsizedStill()

    val downsizedLarge : GiphyImage?
        get() = images?.getDownsizedLarge()

    constructor (parcelIn: Parcel) : this(
        parcelIn.readString(),
        parcelIn.readString(),
        parcelIn.readString(),
        parcelIn.readParcelable<GiphyImages>(GiphyImages::class.java.classLoader)
    )

    /**
     * The order must match the parcel constructor above: type, id, url, images. Changing either
     * side alone makes the fields read back swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(id)
        dest.writeString(url)
        dest.writeParcelable(images, 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiphyItem> = object : Parcelable.Creator<GiphyItem> {
            override fun createFromParcel(source: Parcel): GiphyItem = GiphyItem(source)
            override fun newArray(size: Int): Array<GiphyItem?> = arrayOfNulls(size)
        }
    }
}
