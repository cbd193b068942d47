/*
 * Shows a list of ways to earn coins in a RecyclerView, with rows chosen from the user's coin
 * amounts and from app configuration flags. onCreate sets up the layout, toolbar and list, then
 * asks the presenter to set up rewarded video if configuration allows it. The presenter reports
 * back through the View methods, which add or remove the watch-ad row, open a reward dialog or
 * show errors. Event-bus handlers run the coin sale row and rewarded video setup again once in-app
 * billing or the ad SDK finishes initializing.
 */
package com.evverel.earn.coins

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.advertisements.AdManager
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.clickactions.OpenInboxAction
import com.evverel.core.adapter.clickactions.OpenQuestionComposerAction
import com.evverel.core.stats.PageViewInfo
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.storage.LocalStorage
import com.evverel.databinding.ActivityEarnCoinsBinding
import com.evverel.eventbus.events.GoogleInAppInitializedEvent
import com.evverel.eventbus.events.MopubInitializedEvent
import com.evverel.extensions.applyVipBadgeForUser
import com.evverel.payment.PaymentManager
import com.evverel.social.OnResultSubscriptionActivity
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager
import com.evverel.user.UserManager
import com.evverel.wall.coinsdialog.CloseListener
import com.evverel.wall.coinsdialog.CoinsRewardedDialogOpenAction
import com.evverel.wall.coinsdialog.CoinsRewardedType
import com.mopub.common.MoPub
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject

class EarnCoinsActivity : OnResultSubscriptionActivity(), PageViewInfo, EarnCoinsContract.View, CloseListener {

    private val userManager: UserManager by inject()
    private val paymentManager: PaymentManager by inject()
    private val actionTrackerBI: ActionTrackerBI by inject()
    private val adManager: AdManager by inject()
    private val localStorage: LocalStorage by inject()
    /**
     * Built lazily with this activity as its view, so it only exists once something uses it:
     * rewarded video setup in onCreate or from the ad-SDK event, or a watch-ad click.
     */
    val presenter: EarnCoinsContract.Presenter by lazy { EarnCoinsPresenter(this, userManager, adManager, localStoragePreferencesDataSource = localStorage) }
    lateinit var adapter: EarnCoinsAdapter

    private lateinit var earnCoinsRecycler: RecyclerView
    override fun getPageName(): String = "Earn COINS"

    private lateinit var viewBinding: ActivityEarnCoinsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityEarnCoinsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // The ad SDK gets lifecycle callbacks from onCreate, onResume, onPause and onDestroy, in the same
        // order as the activity.
        MoPub.onCreate(this)
        loadLayout()
        // The same configuration check guards the retry in the MopubInitializedEvent handler, so
        // rewarded video is never requested while it is switched off.
        if (shouldShowRewardedVideo()) {
            presenter.tryInitRewardedVideo(resources.getStringArray(R.array.rewardedVideoSources))
        }
    }

    private fun shouldShowRewardedVideo() = AppConfiguration.instance().shouldShowRewardedVideoAds()

    override fun onResume() {
        super.onResume()
        MoPub.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MoPub.onPause(this)
    }

    /**
     * The ad SDK is torn down before super.onDestroy, the reverse of the other lifecycle methods,
     * which call super first.
     */
    override fun onDestroy() {
        MoPub.onDestroy(this)
        super.onDestroy()
    }

    private fun loadLayout() {
        initViews()
        setupToolbar()
        setupRecyclerView()
    }

    private fun initViews() {
        earnCoinsRecycler = viewBinding.earnCoinsRecycler
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.applicationToolbar)
        toolbar.setTitle(R.string.profile_wallet_earn_coins_title)
        applyWhiteSupportActionBar(toolbar)
        makeStatusBarGray()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The VIP menu is inflated only under this flag, and onPrepareOptionsMenu applies the
        // badge under the same flag, so the badge is only applied to a menu that was inflated
        // here.
        if (paymentManager.isSubscriptionTriggersEnabled) {
            val vip = menuInflater
            vip.inflate(R.menu.menu_vip, menu)
        }
        // Returning true always displays the options menu, even when nothing was inflated.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (paymentManager.isSubscriptionTriggersEnabled && menu != null) {
            menu.applyVipBadgeForUser(userManager.user, "Earn Coins", this)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button is handled as a back press, but the result still comes from super, so the
        // event is not marked as consumed here.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupRecyclerView() {
        earnCoinsRecycler.layoutManager = LinearLayoutManager(this)
        // Row order follows the steps below: the optional coin sale block at index 0, then ANSWER,
        // ASK, REWARDS and SECRET_ANSWERS appended in that order. Example: with
        // coinsAmountForAnswer 5, coinsAmountForQuestion 0, both config flags off and the sale
        // enabled, the list is [sale block, ANSWER].
        adapter = EarnCoinsAdapter(onItemClickListener, userManager.user.coinsPerOne, paymentManager, actionTrackerBI)
        earnCoinsRecycler.adapter = adapter
        tryInsertCoinSaleItem()
        // A row is shown only when its coin amount is greater than zero; zero or negative amounts
        // hide it.
        val answerCoinsEnabled = userManager.user.coinsAmountForAnswer > 0
        val askCoinsEnabled = userManager.user.coinsAmountForQuestion > 0

        if (answerCoinsEnabled) {
            adapter.appendItem(EarnCoinsType.ANSWER)
        }

        if (askCoinsEnabled) {
            adapter.appendItem(EarnCoinsType.ASK)
        }

        if (AppConfiguration.instance().isCommissionRewardsEnabled()) {
            adapter.appendItem(EarnCoinsType.REWARDS)
        }

        if (AppConfiguration.instance().isSecretAnswersCreateEnabled()) {
            adapter.appendItem(EarnCoinsType.SECRET_ANSWERS)
        }
    }

    private fun tryInsertCoinSaleItem() {
        if (shouldShowCoinsSaleView()) {
            adapter.putItem(0, CoinSaleBlock())
        }
    }

    private fun shouldShowCoinsSaleView() = AppConfiguration.instance().isCoinsSaleInEarnEnabled()

    /**
     * The getter builds a new listener each time it is read; only setupRecyclerView reads it.
     */
    private val onItemClickListener: EarnCoinsItemClickListener
        get() = object : EarnCoinsItemClickListener {
            override fun onItemClick(item: EarnCoinsType) {
                when (item) {
                    EarnCoinsType.ASK -> {
                        OpenQuestionComposerAction().execute(this@EarnCoinsActivity)
                        sendRltStatisticEvent("askQuestion")
                    }

                    EarnCoinsType.ANSWER -> {
                        OpenInboxAction().execute(this@EarnCoinsActivity)
                        sendRltStatisticEvent("answerQuestion")
                    }

                    // These two rows open the inbox like ANSWER but send no statistics event.
                    EarnCoinsType.REWARDS,
                    EarnCoinsType.SECRET_ANSWERS -> {
                        OpenInboxAction().execute(this@EarnCoinsActivity)
                    }

                    EarnCoinsType.WATCH_AD -> presenter.onWatchVideoAdItemClick()
                    else -> Unit
                }
                // Every click is tracked after its branch runs, including types that fall to the
                // else branch.
                actionTrackerBI.trackEarnCoinsButtonClick(item)
            }
        }

    private fun sendRltStatisticEvent(value: String) {
        StatisticsManager.instance().addInstantEvent(StatisticEventType.EARN_COINS, value)
    }

    /**
     * The coins dialog reports its close through this method, and closing it also closes this
     * screen.
     */
    override fun onClose() {
        finish()
    }

    override fun showCoinsRewardedDialog() {
        // The presenter may call back after the screen has started closing, so the dialog opens
        // only while the activity is still alive. The watch-ad row is then removed.
        if (!isFinishing && !isDestroyed) {
            CoinsRewardedDialogOpenAction(AppConfiguration.instance().coinsCountPerRewardVideo, CoinsRewardedType.AFTER_WATCH_AD).execute(this)
            hideWatchAdItem()
        }
    }

    override fun showError(errorRes: Int) {
        showToast(errorRes)
    }

    override fun showWatchAdItem() {
        // The watch-ad item goes right below the coin sale block when that block is shown
        val position = if (shouldShowCoinsSaleView()) 1 else 0
        // Example: with the sale shown, [sale block, ANSWER] becomes [sale block, WATCH_AD,
        // ANSWER]. The list then scrolls so the new row is visible.
        adapter.putItem(position, EarnCoinsType.WATCH_AD)
        earnCoinsRecycler.scrollToPosition(position)
    }

    override fun hideWatchAdItem() {
        adapter.removeItem(EarnCoinsType.WATCH_AD)
    }

    override fun showNoVideoError() {
        showToastOnTop(R.string.profile_wallet_no_video_error)
        // Running out of videos is also logged as a statistics event.
        sendRltStatisticEvent("somebodyWatchedAllVideos")
    }

    override fun showDailyLimitReachedError() {
        showToastOnTop(getString(R.string.errors_daily_coin_limit_reached, "\uD83D\uDD25"))
    }

    @Subscribe
    fun onEvent(event: GoogleInAppInitializedEvent) {
        // Billing can finish initializing after the screen starts closing, so the sale row is only
        // added while the activity is not finishing.
        if (!isFinishing) {
            tryInsertCoinSaleItem()
        }
    }

    @Subscribe
    fun onEvent(event: MopubInitializedEvent) {
        // Covers the case where the ad SDK was not ready during onCreate. The rewarded video setup
        // is retried with the same sources once it reports that it is initialized.
        if (!isFinishing && shouldShowRewardedVideo()) {
            presenter.tryInitRewardedVideo(resources.getStringArray(R.array.rewardedVideoSources))
        }
    }

    companion object
}
