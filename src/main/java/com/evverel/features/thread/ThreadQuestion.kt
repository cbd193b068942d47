package com.evverel.features.thread

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Data holder for thread questions
 */
@Parcelize
data class ThreadQuestion @JvmOverloads constructor(val threadId: String, val threadOwnerId: String, val threadTitle: String = "", var question: String = "") : Parcelable
