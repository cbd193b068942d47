/*
 * Share setup for a photo poll. A chosen share target becomes either a share-link request through
 * ShareHelper or a direct share request whose outcome is shown as a toast. The copy-link address
 * is built from a format pattern filled with the app link scheme, the poll user's uid and the poll
 * id.
 */
package com.evverel.core.view.slidingPanel

import android.widget.Toast
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.initialization.Initializer
import com.evverel.features.social.OnResultSubscriptionActivity
import com.evverel.features.social.SocialNetwork
import com.evverel.features.social.share.ShareHelper
import com.evverel.features.social.share.ShareItemType
import com.evverel.model.domain.photopolls.PhotoPoll
import com.evverel.network.request.photopoll.PhotoPollsShareRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import java.util.Locale

class SharePhotopollConfiguration(activity: OnResultSubscriptionActivity, photoPoll: PhotoPoll) : ShareAnswerConfiguration(activity, photoPoll.author, photoPoll.id.toString()) {

    val photoPoll: PhotoPoll = photoPoll
    val activity: OnResultSubscriptionActivity = activity

    /**
     * The sharing host is read once, when this object is created. The three %s slots take the
     * scheme, the user uid and the poll id, in that order.
     */
    private val ITEM_LINK_SCHEMA = "%s://" + Initializer.instance().sharingHost +
            "/%s/photopolls/%s?utm_source=copy_link&utm_medium=android"

    override fun performShare(isFacebookShare: Boolean, isCopyLinkShare: Boolean, isVkShare: Boolean) {
        // Flags are checked in the order Facebook, VK, copy link, so only the first true one acts.
        // With all of them false, nothing happens.
        if (isFacebookShare) {
            requestShareLink(SocialNetwork.FACEBOOK)
        } else if (isVkShare) {
            requestShareLink(SocialNetwork.VK)
        } else if (isCopyLinkShare) {
            val shareRequest = PhotoPollsShareRequest(photoPoll.id, true, false, ShareCallback())
            shareRequest.execute()
        }
    }

    override fun requestShareLink(socialNetwork: SocialNetwork) {
        ShareHelper.requestShareLinkForType(socialNetwork, ShareItemType.PHOTO_POLL, photoPoll.id.toString())
    }

    override fun createLink(): String {
        // For example, uid 42 and id 7 give the path segment 42/photopolls/7 before the fixed utm
        // query. The poll's user must be set, or the !! throws.
        return String.format(
                Locale.US,
                ITEM_LINK_SCHEMA,
                AppConfiguration.instance().appLinkSchema,
                photoPoll.user!!.uid,
                photoPoll.id)
    }

    private inner class ShareCallback : NetworkActionCallback<ResponseOk> {
        override fun onNetworkActionDone(response: ResponseWrapper<ResponseOk>) {
            // An error takes precedence over a result, and if both are null no toast is shown.
            if (response.error != null) {
                Toast.makeText(activity, response.error.errorMessageResource, Toast.LENGTH_SHORT).show()
            } else if (response.result != null) {
                Toast.makeText(activity, R.string.misc_messages_done, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
