/*
 * Saves or removes an interest hashtag, reporting the outcome through RepositoryCallback.
 */
package com.evverel.onboarding.interests

interface Repository {

    fun saveInterest(hashtag: String, callback: RepositoryCallback)

    fun removeInterest(hashtag: String, callback: RepositoryCallback)
}
