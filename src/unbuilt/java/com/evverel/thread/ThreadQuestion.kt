/*
 * Holds a question posted in a thread, keyed by thread id and thread owner id, with an optional
 * title and question text. It is Parcelable so it can travel in an Android Parcel. writeToParcel
 * and CREATOR must keep the same field order, because the strings are read back by position.
 * Equality and hashing use all four fields.
 */
package com.evverel.thread

import android.os.Parcel
import android.os.Parcelable

class ThreadQuestion @JvmOverloads constructor(
        val threadId: String,
        val threadOwnerId: String,
        private val threadTitle: String = "",
        question: String = ""
) : Parcelable {

        /**
         * Readable anywhere but settable only inside this class; it starts from the constructor
         * argument, which defaults to "".
         */
        var question: String = question
    private set


    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThreadQuestion) return false

        if (threadId != other.threadId) return false
        if (threadOwnerId != other.threadOwnerId) return false
        if (threadTitle != other.threadTitle) return false
        if (question != other.question) return false

        return true
    }

    override fun hashCode(): Int {
        var result = threadId.hashCode()
        result = 31 * result + threadOwnerId.hashCode()
        result = 31 * result + threadTitle.hashCode()
        result = 31 * result + question.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThreadQuestion(threadId=$threadId, threadOwnerId=$threadOwnerId, threadTitle=$threadTitle, question=$question)"
    }



    /**
     * Strings go out in the same order as the constructor parameters, which lets createFromParcel
     * pass them straight back in.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(threadId)
        out.writeString(threadOwnerId)
        out.writeString(threadTitle)
        out.writeString(question)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ThreadQuestion> = object : Parcelable.Creator<ThreadQuestion> {
            override fun createFromParcel(source: Parcel): ThreadQuestion =
                    ThreadQuestion(source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!)
            override fun newArray(size: Int): kotlin.Array<ThreadQuestion?> = arrayOfNulls(size)
        }
    }
}
