package com.evverel.network.error

import com.evverel.R

/**
 * An APIError that also carries openChatId and always uses the errors_user_mock_error string.
 */
class OpenPrivateChatExistsApiError(errorId: String, val openChatId: String) : APIError(errorId, R.string.errors_user_mock_error)
