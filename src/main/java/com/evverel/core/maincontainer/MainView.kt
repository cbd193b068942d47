/*
 * Declares what a main-screen view must offer to the code that drives it: navigation to screens,
 * tabs and web pages, dialogs and warnings, promo display and dismissal, error handling, and
 * push-notification registration and dismissal. It holds no state and sets no call order, so each
 * implementer decides how and when every call is carried out.
 */
package com.evverel.core.maincontainer

import android.content.Intent
import com.evverel.core.promo.PromoDialogParams
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.notification.utils.PushNotificationType

interface MainView {

    fun initBanner()

    fun openAnswerDetails(questionId: String, questionCreatorNick: String)

    fun openEvverelWebpage()

    fun openQuestionComposer()

    fun openUserProfile(username: String)

    fun showGdprBlockActivity()

    fun showLanguageDifferDialog(user: User)

    fun showKarmaWarning()

    /**
     * sku is nullable, so implementers must also handle a call that names no product.
     */
    fun openSubscriptionDialog(sku: String?)

    fun showBadActorWarning(user: User)

    fun reportShortcut(eventName: String)

    fun handleError(error: APIError)

    fun openSettings()

    fun selectTab(position: Int)

    fun registerNotificationReceiver()

    fun showToast(messageResId: Int)

    fun openCompleteProfile()

    fun showCompleteProfileButton()

    fun startActivity(intent: Intent)

    fun openWallet()

    fun openEarnCoins()

    fun openVipProgress()

    fun openShoutoutComposer(enabled: Boolean)

    fun showPromoDialog(promoDialogParams: PromoDialogParams)

    fun dismissPromo(promoId: String)

    fun onAllPromoShown()

    fun openMarket(url: String)

    fun initSubscriptionGracePeriod()

    fun openProfileAction(action: Int)

    fun openFriends()

    fun openWall()

    /**
     * initialTab is a bare Int, so its valid range is whatever tab set the implementer uses.
     */
    fun openInbox(initialTab: Int)

    fun openNotifications(initialTab: Int)

    fun openThreadChat(threadId: String, userId: String, threadOwner: String)

    fun tryUpdateProfileIndicator()

    fun registerForPushNotifications()

    fun dismissNotificationsByType(type: PushNotificationType)
    fun dismissNotificationsByTypeAndId(type: PushNotificationType, notificationId: Int)
    fun openSelfProfile()
}
