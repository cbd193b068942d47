/*
 * Fetches the dialogs for a screen with a network request and forwards the response's popups to
 * the callback. When a result exists, any error is ignored, and when there is neither a result nor
 * an error, the callback is never called.
 */
package com.evverel.core.fragment.repository

import com.evverel.network.request.dialog.FetchDialogsRequest
import com.evverel.network.request.dialog.ScreenName
import com.evverel.network.response.dialog.DialogsResponse

class RemoteCoreFragmentRepository: CoreFragmentRepository {
    override fun fetchDialogs(screenName: ScreenName, callback: CoreFragmentRepository.Callback) {
        FetchDialogsRequest(screenName) {
            it.result?.let { result ->
                callback.onDialogsLoaded((result as DialogsResponse).popups)
            } ?: it.error?.let(callback::onDialogsLoadError)
        }.execute()
    }
}
