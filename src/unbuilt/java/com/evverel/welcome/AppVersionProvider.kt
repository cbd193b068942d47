package com.evverel.welcome

/**
 * Supplies the running application's version as a string.
 */
interface AppVersionProvider {
    fun currentApplicationVersion(): String
}
