/*
 * Holds a start dialog's raw type string, name and priority as a Parcelable value. It resolves the
 * string to a Type case-insensitively, and any unrecognised string becomes UNKNOWN. The shout-out
 * reboarding check combines that resolved type with a flag from AppConfiguration.
 */
package com.evverel.model.domain

import android.os.Parcel
import android.os.Parcelable

import com.evverel.configuration.rlt.AppConfiguration

import java.util.Locale

data class StartDialog(
    private val type: String,
    var name: String,
    var priority: Int
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<StartDialog> {
        /**
         * Reads the fields in the order writeToParcel writes them (type, name, priority); changing
         * one order without the other corrupts restored values.
         */
        override fun createFromParcel(parcel: Parcel) = StartDialog(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<StartDialog>(size)
    }

    enum class Type {
        REBOARDING,
        UNKNOWN;

        fun value() = name.lowercase(Locale.ENGLISH)
    }

    val startDialogType: Type
        get() {
            var type = Type.UNKNOWN
            try {
                // For example "Reboarding" becomes REBOARDING, while an unmatched string throws
                // here and leaves UNKNOWN.
                type = Type.valueOf(this.type.uppercase(Locale.ENGLISH))
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            return type
        }

    fun isShoutoutReboarding(): Boolean =
        AppConfiguration.instance().isShoutOutReboardingEnabled &&
                startDialogType == Type.REBOARDING

    fun isUnknown(): Boolean {
        return startDialogType == Type.UNKNOWN
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(name)
        parcel.writeInt(priority)
    }
}
