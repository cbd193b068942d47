package com.evverel.network.error

/**
 * The default lets an instance be built with no arguments.
 */
data class ResponseError(val error: String? = null)
