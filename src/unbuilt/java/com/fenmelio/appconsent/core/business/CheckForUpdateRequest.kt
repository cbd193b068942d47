/*
 * Invoking it returns the consent repository's checkForUpdate flow of HelloReply messages for the
 * caller to collect.
 */
package com.fenmelio.appconsent.core.business

import ac.Api
import kotlinx.coroutines.flow.Flow

internal class CheckForUpdateRequest(private val core: AbstractCore) {
    operator fun invoke(forceFetch: Boolean): Flow<Api.HelloReply> = core
        .mConsentRepository
        .checkForUpdate()
}
