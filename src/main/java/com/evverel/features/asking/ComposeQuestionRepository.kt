/*
 * Defines what the compose-question logic needs from whatever sends its data. Results never come
 * back as return values, only through Callback methods. SimpleCallback implements every Callback
 * method as a no-op, so a listener overrides only what it needs.
 */
package com.evverel.features.asking

import android.net.Uri
import com.evverel.features.thread.ThreadQuestion
import com.evverel.network.error.APIError

interface ComposeQuestionRepository {

    /**
     * fileUploadId defaults to null, so callers without media can leave it out.
     */
    fun sendQuestion(
        question: String,
        audience: List<String>,
        isAnonymous: Boolean,
        isPrivate: Boolean,
        callback: Callback,
        fileUploadId: Long? = null
    )

    fun uploadImage(mediaUri: Uri, callback: Callback, action: (fileUploadId: Long) -> Unit)

    fun sendShoutout(
        question: String,
        isAnonymous: Boolean,
        callback: Callback,
        fileUploadId: Long? = null
    )

    fun sendShoutoutOnboarding(callback: Callback)

    fun sendThreadQuestion(
        threadQuestion: ThreadQuestion,
        isAnonymous: Boolean,
        callback: Callback
    )
    
    interface Callback {
        fun questionDeliverySuccess()
        fun questionDeliveryError(error: APIError)
        // The action carries the follow-up work for a finished upload; nothing happens unless the
        // implementation invokes it.
        fun imageUploadSuccess(action: () -> Unit)
        fun imageUploadError(errorMessageResource: Int)
        fun shoutoutDeliverySuccess()
        fun shoutoutLimitExceeded()
    }

    open class SimpleCallback : Callback {
        override fun questionDeliverySuccess() {
        }

        override fun questionDeliveryError(error: APIError) {
        }

        override fun imageUploadSuccess(action: () -> Unit) {
        }

        override fun imageUploadError(errorMessageResource: Int) {
        }

        override fun shoutoutDeliverySuccess() {
        }

        override fun shoutoutLimitExceeded() {
        }
    }
}
