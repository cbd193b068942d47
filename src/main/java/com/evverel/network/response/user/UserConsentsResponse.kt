/*
 * Response body carrying a list of UserConsent entries.
 */
package com.evverel.network.response.user

import com.evverel.model.domain.user.UserConsent

data class UserConsentsResponse(val consents: List<UserConsent>)
