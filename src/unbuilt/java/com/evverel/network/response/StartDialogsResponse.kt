/*
 * Wraps a mutable list of StartDialog entries and has no default value.
 */
package com.evverel.network.response

import com.evverel.model.domain.StartDialog

data class StartDialogsResponse(
        val popups: MutableList<StartDialog>
)
