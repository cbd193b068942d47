package com.evverel.core.fragment.presenter

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.fragment.repository.CoreFragmentRepository
import com.evverel.features.purchases.PaymentManager
import com.evverel.model.domain.DialogInfo
import com.evverel.network.request.dialog.ScreenName
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner

/**
 * The queue of dialogs a screen is offered: one that can't be shown is passed over for the next,
 * and that next one stays the only one until the screen reports it shown.
 */
@RunWith(RobolectricTestRunner::class)
class CoreFragmentPresenterTest {

    @After
    fun tearDown() {
        AppConfiguration.instance().update(emptyMap<String, Any>())
        stopKoin()
    }

    @Test
    fun dialogShownAfterASkippedOneGetsNoSecondOnTop() {
        AppConfiguration.instance().update(mapOf("isShoutOutReboardingEnabled" to true))
        val shown = mutableListOf<String>()
        val view = object : CoreFragmentContract.View {
            override fun showSubscriptionDialog(dialogInfo: DialogInfo) {}
            override fun showBuyCoinsDialog(dialogInfo: DialogInfo) {}
            override fun showPrivateChatsAnchorDialog(dialogInfo: DialogInfo) {}
            override fun showSubscriptionDiscountDialog(dialogInfo: DialogInfo) {}
            override fun showShoutoutReboardingDialog(dialogInfo: DialogInfo) { shown.add(dialogInfo.name) }
            override fun showCustomTemplatesBasicDialog(dialogInfo: DialogInfo) {}
            override fun showCustomTemplatesCoinsDialog(dialogInfo: DialogInfo) {}
            override fun showCustomTemplatesDiscountDialog(dialogInfo: DialogInfo) {}
            override fun getShownDialogInfo(): DialogInfo? = null
        }
        val repository = object : CoreFragmentRepository {
            override fun fetchDialogs(screenName: ScreenName, callback: CoreFragmentRepository.Callback) =
                callback.onDialogsLoaded(listOf(
                    DialogInfo("poll", "poll", 3, 0),
                    DialogInfo("reboarding", "first", 2, 0),
                    DialogInfo("reboarding", "second", 1, 0)
                ))
        }
        val presenter = CoreFragmentPresenter(view, repository, AppConfiguration.instance(),
            KoinJavaComponent.get(PaymentManager::class.java))

        presenter.fetchDialogs(ScreenName.INBOX, true)
        presenter.showDialog()
        assertEquals(listOf("first"), shown)
    }
}
