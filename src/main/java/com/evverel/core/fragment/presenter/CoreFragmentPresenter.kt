/*
 * Loads the dialog list for a screen through the repository, orders it by descending priority and
 * shows at most one dialog at a time through the view. The fetch callback replaces the queue and,
 * when the screen is visible, calls showDialog. showDialog either discards the dialog the view
 * reports as shown, or walks the queue from its head until it finds a dialog whose kind matches
 * and is enabled in configuration. Two flags gate showing: dontShowDialogUntilRefresh blocks it
 * until the next successful load or ON_STOP, and a pending flag blocks it until the view calls
 * onDialogShown.
 */
package com.evverel.core.fragment.presenter

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.fragment.repository.CoreFragmentRepository
import com.evverel.features.purchases.PaymentManager
import com.evverel.model.domain.DialogInfo
import com.evverel.model.domain.DialogInfo.TemplateType
import com.evverel.network.error.APIError
import com.evverel.network.request.dialog.ScreenName
import com.evverel.util.log.Logger

class CoreFragmentPresenter(
    private var view: CoreFragmentContract.View?,
    private val repository: CoreFragmentRepository,
    private val configuraion: AppConfiguration,
    private val paymentManager: PaymentManager
) : CoreFragmentContract.Presenter, LifecycleObserver {
    /**
     * Queue for the last non-empty load, highest priority first. Index 0 is always the next
     * candidate, and each entry is removed once it has been tried or reported as shown.
     */
    private val dialogInfos: MutableList<DialogInfo> = mutableListOf()
    /**
     * Set false only by dontShowDialogUntilRefresh. It is set back to true on every successful
     * load and on ON_STOP.
     */
    private var shouldShowDialog = true
    /**
     * True from the moment the dialog chosen in tryFindDialogForShowing is accepted until
     * onDialogShown runs. While it is true, showDialog does nothing, so a second dialog is not
     * requested over one still being displayed.
     */
    private var pendingShowDialog = false

    override fun fetchDialogs(screenName: ScreenName, visible: Boolean) {
        Logger.d(TAG, "Starting dialogs loading for screen: ${screenName.name}")
        repository.fetchDialogs(screenName, FetchDialogsCallback(screenName, visible))
    }

    override fun showDialog() {
        Logger.d(TAG, "showDialog")
        val shownDialogInfo = view?.getShownDialogInfo()
        if (shouldShowDialog && !pendingShowDialog) {
            if (shownDialogInfo != null) {
                Logger.d(TAG, "currently shown dialog: ${shownDialogInfo.name}")
                // This call only removes the shown dialog and shows nothing new. If the dialog is
                // not in the queue, remove leaves the list unchanged.
                skipShownDialog(shownDialogInfo)
            } else {
                tryFindDialogForShowing()
            }
        }
    }

    override fun onDialogShown() {
        pendingShowDialog = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @VisibleForTesting
    override fun onStop() {
        Logger.d(TAG ,"onStop: shouldShowDialog = true")
        // Leaving the screen re-enables showing, even after dontShowDialogUntilRefresh.
        shouldShowDialog = true
    }

    private fun skipShownDialog(dialog: DialogInfo) {
        dialogInfos.remove(dialog)
        Logger.d(TAG, "skipShownDialog: new dialog list: $dialogInfos")
    }

    private fun tryFindDialogForShowing() {
        if (hasDialogForShowing()) {
            val dialog = dialogInfos[0]
            Logger.d(TAG, "try show dialog: ${dialog.name}. Delay = ${dialog.delay}")
            var wasDialogShown = true
            // Branches are checked in order, so a dialog matching several kinds goes to the first
            // enabled branch. A subscription dialog with no trial available falls through to the
            // later checks and, if none match, to else.
            when {
                dialog.isShoutoutReboarding && configuraion.isShoutOutReboardingEnabled -> {
                    view?.showShoutoutReboardingDialog(dialog)
                }
                dialog.isSubscription && configuraion.isSubscriptionsEnabled && paymentManager.isTrialSubscriptionAvailable() -> {
                    view?.showSubscriptionDialog(dialog)
                }
                dialog.isSubscriptionDiscount && configuraion.isSubscriptionDiscountEnabled -> {
                    view?.showSubscriptionDiscountDialog(dialog)
                }
                dialog.isBuyCoins && configuraion.isCoinsSaleEnabled -> {
                    view?.showBuyCoinsDialog(dialog)
                }
                dialog.isPrivateChatsAnchor && configuraion.isPrivateChatAnchorDialogEnabled -> {
                    view?.showPrivateChatsAnchorDialog(dialog)
                }
                dialog.isCustomTemplate && configuraion.isPopupTemplatesDialogEnabled -> {
                    // If templateData or its templateType is null, no view method runs, but
                    // wasDialogShown stays true. The dialog is then dropped, and showing stays
                    // blocked until onDialogShown.
                    dialog.templateData?.templateType?.let { type ->
                        when (type) {
                            TemplateType.BASIC -> view?.showCustomTemplatesBasicDialog(dialog)
                            TemplateType.BASIC_COINS -> view?.showCustomTemplatesCoinsDialog(dialog)
                            TemplateType.BASIC_DISCOUNT -> view?.showCustomTemplatesDiscountDialog(dialog)
                        }
                    }
                }
                else -> {
                    wasDialogShown = false
                    Logger.d(TAG, "dialog: ${dialog.name} unsupported, looking for another")
                }
            }
            // The head is removed whether or not it was shown, so each dialog is tried once per
            // load.
            dialogInfos.removeAt(0)
            pendingShowDialog = wasDialogShown
            // The recursion moves to the next head until one dialog is shown or the queue is
            // empty, so its depth is at most the queue size.
            if (!wasDialogShown) {
                tryFindDialogForShowing()
            }
        } else {
            Logger.d(TAG, "No dialog to show")
        }
    }

    private fun hasDialogForShowing(): Boolean = dialogInfos.isNotEmpty()


    override fun dontShowDialogUntilRefresh() {
        Logger.d(TAG, "don't Show Dialog Until Refresh")
        shouldShowDialog = false
    }

    override fun destroy() {
        // View calls then become no-ops through safe calls, but a later showDialog still pops the
        // head and sets the pending flag.
        view = null
    }

    private inner class FetchDialogsCallback(private val screenName: ScreenName, private val visible: Boolean) :
        CoreFragmentRepository.Callback {
        override fun onDialogsLoaded(dialogsList: List<DialogInfo>) {
            // Any successful load, even an empty one, lifts a dontShowDialogUntilRefresh block.
            // pendingShowDialog is left unchanged.
            shouldShowDialog = true

            // An empty result keeps the previous queue instead of clearing it.
            if (dialogsList.isNotEmpty()) {
                dialogInfos.clear()
                // The sort is stable, so dialogs with equal priority keep their server order;
                // priorities [1, 5, 5] become [5, 5, 1].
                val sorted = dialogsList.sortedByDescending { it.priority }
                Logger.d(TAG, "Loaded dialogs for $screenName: $dialogsList")
                dialogInfos.addAll(sorted)

                if (visible) {
                    Logger.d(TAG, "screen $screenName is visible so we call showDialog() from callback")
                    showDialog()
                } else {
                    Logger.d(TAG,"screen $screenName is not visible, no need to show dialog for it.")
                }

            } else {
                Logger.d(TAG, "Received empty dialog list for $screenName")
            }
        }

        /**
         * Errors are only logged, and the queue and flags stay as they were.
         */
        override fun onDialogsLoadError(error: APIError) {
            Logger.d(TAG, "Loading dialogs error: ${error.errorId}")
        }
    }

    companion object {
        private const val TAG = "CoreFragmentPresenter"
    }
}
