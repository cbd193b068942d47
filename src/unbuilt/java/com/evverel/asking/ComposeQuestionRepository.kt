/*
 * Declares the sending operations for questions, shoutouts and thread questions, each reporting
 * back asynchronously through one Callback interface.
 */
package com.evverel.asking

import com.evverel.network.error.APIError
import com.evverel.thread.ThreadQuestion

interface ComposeQuestionRepository {
    fun sendQuestion(
        question: String,
        audience: List<String>,
        isAnonymous: Boolean,
        triggerDaily: Boolean,
        callback: Callback
    )

    fun sendShoutout(question: String, isAnonymous: Boolean, callback: Callback)

    fun sendThreadQuestion(
        threadQuestion: ThreadQuestion,
        isAnonymous: Boolean,
        callback: Callback
    )

    /**
     * No-op implementation, so callers can override only the outcomes they care about.
     */
    open class SimpleCallback : Callback {
        override fun questionDeliverySuccess() {}

        override fun shoutoutDeliverySuccess() {}

        override fun questionDeliveryError(apiError: APIError) {}
    }

    interface Callback {
        fun questionDeliverySuccess()

        fun shoutoutDeliverySuccess()

        /**
         * Receives failures for questions and shoutouts alike.
         */
        fun questionDeliveryError(apiError: APIError)
    }
}
