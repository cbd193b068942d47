/*
 * Holds a mutable reference to a list of DialogInfo popups.
 */
package com.evverel.network.response.dialog

import com.evverel.model.domain.DialogInfo

data class DialogsResponse(
    var popups: List<DialogInfo>
)
