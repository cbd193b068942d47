/*
 * Declares two initialization hooks that take no arguments and return nothing; implementers define
 * what each sets up.
 */
package com.evverel.features.welcome

interface AppInitiator {

    fun initAppConfigurationDependentComponents()

    fun initEmoji()
}
