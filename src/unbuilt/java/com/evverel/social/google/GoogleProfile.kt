/*
 * Carries the Google account data that the login flow passes to its listeners and makes it
 * Parcelable so it can travel in Intents or Bundles. The parcel constructor reads fields in the
 * order writeToParcel writes them (email, idToken, fullName, photoUrl), so changing one side
 * requires the same change in the other.
 */
package com.evverel.social.google

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class GoogleProfile(
        val email: String?,
        val idToken: String,
        val fullName: String?,
        val photoUrl: Uri?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readParcelable(GoogleProfile::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(idToken)
        parcel.writeString(fullName)
        parcel.writeParcelable(photoUrl, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoogleProfile> {
        override fun createFromParcel(parcel: Parcel): GoogleProfile {
            return GoogleProfile(parcel)
        }

        override fun newArray(size: Int): Array<GoogleProfile?> {
            return arrayOfNulls(size)
        }
    }
}
