/*
 * Carries the open funnel sign-up fields between screens as a Parcelable, so writeToParcel and
 * createFromParcel must use the same field order.
 */
package com.evverel.openfunnel

import android.os.Parcel
import android.os.Parcelable

class OpenFunnelUserData(var userId: String = "", var email: String = "", var fullName: String = "", var birthDate: String = "", var password: String = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is userId, email, fullName, birthDate, password, and reordering here without
     * changing the reader breaks restored objects.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userId)
        out.writeString(email)
        out.writeString(fullName)
        out.writeString(birthDate)
        out.writeString(password)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenFunnelUserData> = object : Parcelable.Creator<OpenFunnelUserData> {
            override fun createFromParcel(parcel: Parcel): OpenFunnelUserData {
                // These positional reads follow the write order, and every field is a non-null
                // String, so each read is expected to be non-null.
                return OpenFunnelUserData(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<OpenFunnelUserData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
