/*
 * Abstracts loading the dialogs for a screen. Results are delivered through a Callback, as either
 * the list or an APIError, instead of being returned.
 */
package com.evverel.core.fragment.repository

import com.evverel.model.domain.DialogInfo
import com.evverel.network.error.APIError
import com.evverel.network.request.dialog.ScreenName

interface CoreFragmentRepository {
    interface Callback {
        fun onDialogsLoaded(dialogsList: List<DialogInfo>)
        fun onDialogsLoadError(error: APIError)
    }

    fun fetchDialogs(screenName: ScreenName, callback: Callback)
}
