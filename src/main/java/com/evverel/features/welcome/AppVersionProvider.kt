/*
 * Abstracts where the running application's version string comes from.
 */
package com.evverel.features.welcome

interface AppVersionProvider {

    fun currentApplicationVersion(): String
}
