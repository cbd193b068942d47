/*
 * Wraps an optional inbox question and its user, with fallbacks when either is missing.
 */
package com.evverel.thread

import android.text.TextUtils

import com.evverel.model.domain.inbox.Question
import com.evverel.model.domain.user.User

import java.util.UUID

data class ThreadInboxItem(private val user: User? = null, val inboxQuestion: Question? = null) {

    /**
     * Without a question, each read yields a fresh random UUID, so the id differs between calls.
     */
    val qid: String
        get() = inboxQuestion?.qid ?: UUID.randomUUID().toString()

    val questionItem: Question?
        get() = inboxQuestion

    val avatar: String
        get() = if (user != null && !TextUtils.isEmpty(user.avatarThumbUrl)) user.avatarThumbUrl!! else ""
}
