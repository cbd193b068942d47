package com.evverel.welcome

/**
 * Emoji setup and setup of components that need app configuration.
 */
interface AppInitiator {
    fun initEmoji()
    fun initAppConfigurationDependentComponents()
}
