/*
 * Carries per-category notification counters that can be passed between Android components as a
 * Parcelable. writeToParcel writes all 27 fields as ints in declaration order. The Parcel
 * constructor, reached through CREATOR, reads them back by position in that same order. Adding,
 * removing or reordering a field means changing the primary constructor, the reads and the writes
 * together.
 */
package com.evverel.notification

import android.os.Parcel
import android.os.Parcelable

/**
 * Every counter defaults to 0, so Count() has all counters at zero; shoutout_answers is the only
 * var, and the rest cannot change after construction.
 */
data class Count(val registrations: Int = 0, val mentions: Int = 0,
                 val gifts: Int = 0, val likes: Int = 0, val answers: Int = 0,
                 val questions: Int = 0, val friend_join: Int = 0, val friend_answers: Int = 0, val friend_moods: Int = 0,
                 val friend_avatars: Int = 0, val friend_backgrounds: Int = 0, val photopolls: Int = 0, val photopoll_votes: Int = 0
                 , val photopoll_mentions: Int = 0, val followee_photopolls: Int = 0, val pin_post: Int = 0, val thread_answers: Int = 0
                 , val thread_friend_answers: Int = 0, val thread_questions: Int = 0,
                 val shoutouts: Int = 0, val shoutouts_num: Int = 0, var shoutout_answers: Int = 0
                 , val friend_joined_by_invite: Int = 0, val phone_contact_found: Int = 0, val thread_likes: Int = 0
                 , val coins: Int = 0, val answer_rewards: Int = 0):Parcelable{
    /**
     * Reads the ints by position: the first readInt fills registrations and the 27th fills
     * answer_rewards, so any order that differs from writeToParcel puts values in the wrong
     * fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    /**
     * Does nothing when parcel is null; otherwise it appends the 27 counters in the order the
     * Parcel constructor reads them.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeInt(registrations)
        parcel?.writeInt(mentions)
        parcel?.writeInt(gifts)
        parcel?.writeInt(likes)
        parcel?.writeInt(answers)
        parcel?.writeInt(questions)
        parcel?.writeInt(friend_join)
        parcel?.writeInt(friend_answers)
        parcel?.writeInt(friend_moods)
        parcel?.writeInt(friend_avatars)
        parcel?.writeInt(friend_backgrounds)
        parcel?.writeInt(photopolls)
        parcel?.writeInt(photopoll_votes)
        parcel?.writeInt(photopoll_mentions)
        parcel?.writeInt(followee_photopolls)
        parcel?.writeInt(pin_post)
        parcel?.writeInt(thread_answers)
        parcel?.writeInt(thread_friend_answers)
        parcel?.writeInt(thread_questions)
        parcel?.writeInt(shoutouts)
        parcel?.writeInt(shoutouts_num)
        parcel?.writeInt(shoutout_answers)
        parcel?.writeInt(friend_joined_by_invite)
        parcel?.writeInt(phone_contact_found)
        parcel?.writeInt(thread_likes)
        parcel?.writeInt(coins)
        parcel?.writeInt(answer_rewards)

    }

    /**
     * Returns 0 because only ints are written and no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Count> = object : Parcelable.Creator<Count> {
            override fun createFromParcel(source: Parcel): Count = Count(source)
            override fun newArray(size: Int) = arrayOfNulls<Count>(size)
        }
    }
}
