package com.evverel.network.response.shoutout

import com.evverel.model.domain.user.User

/**
 * Response object for sending an answer to a shoutout.
 */
data class SentShoutoutAnswerResponse(@SuppressWarnings("unused") val shoutoutText: String,
                                      @SuppressWarnings("unused") val shoutoutId: String,
                                      val answers: AnswersResponse,
                                      @SuppressWarnings("unused") val author: User? = null)
