/*
 * Response model carrying the list of start dialogs under the property name popups.
 */
package com.evverel.network.response.dialog

import com.evverel.model.domain.StartDialog

data class StartDialogsResponse(var popups: List<StartDialog>)
