/*
 * Maps a Google error code to a string resource and makes the mapper parcelable with no state. It
 * writes a single int and rebuilds a fresh instance from the parcel.
 */
package com.evverel.network.error

import android.os.Parcel
import android.os.Parcelable
import com.evverel.R

class GoogleErrorMapper : ErrorMapper() {
    override fun resolveCustomErrorStringId(errorCode: String): Int {
        // Matching ignores case, so "PERMISSION_DENIED" also selects the resource, and any other
        // code falls through to 0.
        if (PERMISSION_DENIED.equals(errorCode, ignoreCase = true)) {
            return R.string.share_s_existing_conection_google
        }
        return 0
    }

    // No state to keep; a marker int is written and skipped again on read
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        private const val PERMISSION_DENIED = "permission_denied"

        @JvmField
        val CREATOR: Parcelable.Creator<GoogleErrorMapper> =
            object : Parcelable.Creator<GoogleErrorMapper> {
                override fun createFromParcel(parcel: Parcel): GoogleErrorMapper {
                    // Consumes the marker int so the parcel's read position stays in step with
                    // writeToParcel.
                    parcel.readInt()
                    return GoogleErrorMapper()
                }

                override fun newArray(size: Int): Array<GoogleErrorMapper?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
