package com.evverel.network.error

/**
 * The default lets an instance be built with no arguments.
 */
open class ResponseError(val error: String? = null)
