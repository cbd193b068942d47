/*
 * Parcelable holder for sign-up input. @Parcelize generates the parceling from the constructor
 * properties, and the mutable fields are filled in step by step as the user moves through the
 * funnel.
 */
package com.evverel.features.openfunnel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class OpenFunnelUserData(
    var userId: String = "",
    var email: String = "",
    var fullName: String = "",
    var birthDate: String = "",
    var password: String = "",
    var assumedBirthday: Boolean? = null
) : Parcelable
