/*
 * Holds a set of per-category integer counters and lets them pass through an Android Parcel.
 * writeToParcel writes the 30 fields as ints in declaration order, and CREATOR rebuilds an
 * instance by reading them back positionally in that same order. The two sides must stay in step:
 * adding, removing or reordering a field means changing both.
 */
package com.evverel.model.domain.notification

import android.os.Parcel
import android.os.Parcelable

/**
 * Every counter defaults to 0, so a partly filled instance reads as zero for the missing
 * categories. shoutout_answers is the only var, so it alone can be changed in place without
 * copy().
 */
data class NotificationCount(
    val registrations: Int = 0,
    val mentions: Int = 0,
    val gifts: Int = 0,
    val likes: Int = 0,
    val answers: Int = 0,
    val questions: Int = 0,
    val friend_join: Int = 0,
    val friend_answers: Int = 0,
    val friend_moods: Int = 0,
    val friend_avatars: Int = 0,
    val friend_backgrounds: Int = 0,
    val photopolls: Int = 0,
    val photopoll_votes: Int = 0,
    val photopoll_mentions: Int = 0,
    val followee_photopolls: Int = 0,
    val thread_answers: Int = 0,
    val thread_friend_answers: Int = 0,
    val thread_questions: Int = 0,
    val shoutouts: Int = 0,
    val shoutouts_num: Int = 0,
    var shoutout_answers: Int = 0,
    val friend_joined_by_invite: Int = 0,
    val thread_likes: Int = 0,
    val coins: Int = 0,
    val answer_rewards: Int = 0,
    val threads_updated: Int = 0,
    val secret_mentions: Int = 0,
    val unlocked_secret_answers: Int = 0,
    val chat_messages: Int = 0,
    val private_chat_messages: Int = 0
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written, only plain ints.
     */
    override fun describeContents() = 0

    /**
     * Writes one int per field with no tags or names, so the position in the stream is the only
     * thing that identifies a value. The flags argument is not used.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(registrations)
        out.writeInt(mentions)
        out.writeInt(gifts)
        out.writeInt(likes)
        out.writeInt(answers)
        out.writeInt(questions)
        out.writeInt(friend_join)
        out.writeInt(friend_answers)
        out.writeInt(friend_moods)
        out.writeInt(friend_avatars)
        out.writeInt(friend_backgrounds)
        out.writeInt(photopolls)
        out.writeInt(photopoll_votes)
        out.writeInt(photopoll_mentions)
        out.writeInt(followee_photopolls)
        out.writeInt(thread_answers)
        out.writeInt(thread_friend_answers)
        out.writeInt(thread_questions)
        out.writeInt(shoutouts)
        out.writeInt(shoutouts_num)
        out.writeInt(shoutout_answers)
        out.writeInt(friend_joined_by_invite)
        out.writeInt(thread_likes)
        out.writeInt(coins)
        out.writeInt(answer_rewards)
        out.writeInt(threads_updated)
        out.writeInt(secret_mentions)
        out.writeInt(unlocked_secret_answers)
        out.writeInt(chat_messages)
        out.writeInt(private_chat_messages)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<NotificationCount> = object : Parcelable.Creator<NotificationCount> {
            // Reads exactly 30 ints and passes them positionally to the constructor; for example,
            // the 21st read fills shoutout_answers because writeToParcel wrote it 21st.
            override fun createFromParcel(parcel: Parcel) = NotificationCount(
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt()
                )
            // Returns an array of the requested size with every slot null, for the Parcelable
            // framework to fill.
            override fun newArray(size: Int): Array<NotificationCount?> = arrayOfNulls(size)
        }
    }
}
