/*
 * Shared base for follow and unfollow requests. Each subclass supplies its endpoint through
 * request(), and getRequestData sends the user id plus, for follows only, a non-empty "src" value.
 * Callers pick a constructor by whether they have a source, a callback or both.
 */
package com.evverel.network.request.follow

import android.text.TextUtils
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

abstract class BaseFollowingRequest : BaseRequest<ResponseOk> {

    /**
     * Stays null when the callback-only constructor is used, and then no "src" is sent.
     */
    private val source: String?
    private val userId: String

    constructor(
        userId: String,
        source: String?,
        callback: NetworkActionCallback<ResponseOk>?,
    ) : super(callback) {
        this.userId = userId
        this.source = source
    }

    /**
     * Used where no reply handling is needed, and it passes a null callback.
     */
    constructor(userId: String, source: String) : this(userId, source, null)

    /**
     * Used where no source is tracked, such as unfollows, and it passes a null source.
     */
    constructor(userId: String, callback: NetworkActionCallback<ResponseOk>?) : this(userId, null, callback)

    override fun getRequestData(): RequestData = RequestData(request()).apply {
        payloadBuilder = PayloadBuilder().apply {
            username(userId)
            if (shouldIncludeSource()) {
                // The non-null assertion holds because shouldIncludeSource returns true only for a
                // non-empty source.
                custom("src", source!!)
            }
        }
    }

    // The source is only sent when following, never when unfollowing
    private fun shouldIncludeSource(): Boolean =
        !TextUtils.isEmpty(source) && request() == RequestDefinition.FRIENDS_PUT

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java

    /**
     * Chooses the endpoint, and through shouldIncludeSource it also decides whether the source is
     * sent.
     */
    protected abstract fun request(): RequestDefinition
}
