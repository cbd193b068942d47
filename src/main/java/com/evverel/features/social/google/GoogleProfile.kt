/*
 * Google account details passed to login listeners; parcelable so Android components can carry
 * them.
 */
package com.evverel.features.social.google

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GoogleProfile(
    val email: String?,
    val idToken: String,
    val fullName: String?,
    val photoUrl: Uri?
) : Parcelable
