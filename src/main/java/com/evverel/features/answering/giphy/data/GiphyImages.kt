/*
 * Groups up to five optional image renditions and parcels them as nested GiphyImage values.
 * Getters are provided for the downsampled, still and large versions.
 */
package com.evverel.features.answering.giphy.data

import android.os.Parcel
import android.os.Parcelable

data class GiphyImages(
        val fixed_width: GiphyImage? = null,
        val fixed_width_downsampled: GiphyImage? = null,
        val downsized: GiphyImage? = null,
        val downsized_still: GiphyImage? = null,
        val downsized_large: GiphyImage? = null
) : Parcelable {

    fun getDownSampledImage(): GiphyImage? = fixed_width_downsampled

    fun getDownsizedStill(): GiphyImage? = downsized_still

    fun getDownsizedLarge(): GiphyImage? = downsized_large


    /**
     * Each slot is read with GiphyImage's class loader, in the same order writeToParcel uses; a
     * slot written as null comes back as null.
     */
    constructor(source: Parcel) : this(
            source.readParcelable<GiphyImage>(GiphyImage::class.java.classLoader),
            source.readParcelable<GiphyImage>(GiphyImage::class.java.classLoader),
            source.readParcelable<GiphyImage>(GiphyImage::class.java.classLoader),
            source.readParcelable<GiphyImage>(GiphyImage::class.java.classLoader),
            source.readParcelable<GiphyImage>(GiphyImage::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The order of these five writes is the order the Parcel constructor reads them;
        // reordering either side shifts every field.
        writeParcelable(fixed_width, 0)
        writeParcelable(fixed_width_downsampled, 0)
        writeParcelable(downsized, 0)
        writeParcelable(downsized_still, 0)
        writeParcelable(downsized_large, 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField

        val CREATOR: Parcelable.Creator<GiphyImages> = object : Parcelable.Creator<GiphyImages> {
            override fun createFromParcel(source: Parcel): GiphyImages = GiphyImages(source)
            override fun newArray(size: Int): Array<GiphyImages?> = arrayOfNulls(size)
        }
    }
}
