/*
 * Shows a list of ways to earn coins and picks which rows appear from the user's coin amounts and
 * from AppConfiguration flags. Rewarded-video work goes to EarnCoinsPresenter, which calls back
 * through the View methods here to show loading, insert or remove the watch-ad row, open the
 * reward dialog or report errors. onCreate builds the views and adapter first, then starts video
 * setup when configuration allows. Event-bus handlers repeat the coin-sale insertion and the video
 * setup when GoogleInAppInitializedEvent or AdServerInitializedEvent arrives, and onDestroy
 * releases the presenter.
 */
package com.evverel.features.earncoins

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.advertisements.AdManager
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.clickactions.OpenInboxAction
import com.evverel.core.clickactions.OpenQuestionComposerAction
import com.evverel.core.eventbus.events.AdServerInitializedEvent
import com.evverel.core.eventbus.events.GoogleInAppInitializedEvent
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.page.PageViewInfo
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.core.user.UserManager
import com.evverel.core.view.progress.LoadingView
import com.evverel.databinding.ActivityEarnCoinsBinding
import com.evverel.extensions.applyVipBadgeForUser
import com.evverel.features.purchases.PaymentManager
import com.evverel.features.social.OnResultSubscriptionActivity
import com.evverel.features.wall.coinsdialog.CloseListener
import com.evverel.features.wall.coinsdialog.CoinsRewardedDialogOpenAction
import com.evverel.features.wall.coinsdialog.CoinsRewardedType
import com.evverel.storage.prefs.LocalStorage

import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject

class EarnCoinsActivity : OnResultSubscriptionActivity(), PageViewInfo,
    EarnCoinsContract.View, CloseListener {

    private val userManager: UserManager by inject()
    private val paymentManager: PaymentManager by inject()
    private val actionTrackerBI: ActionTrackerBI by inject()
    private val adManager: AdManager by inject()
    private val localStorage: LocalStorage by inject()

    /**
     * Built on first access, getting this activity as its View along with the injected managers.
     */
    val presenter: EarnCoinsContract.Presenter by lazy {
        EarnCoinsPresenter(this, userManager, adManager, localStorage = localStorage)
    }

    private lateinit var viewBinding: ActivityEarnCoinsBinding
    lateinit var adapter: EarnCoinsAdapter
    private lateinit var earnCoinsRecycler: RecyclerView
    private lateinit var loadingView: LoadingView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityEarnCoinsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Must follow setContentView, because initViews reads views from the binding and
        // setupToolbar looks up the toolbar with findViewById.
        loadLayout()

        if (shouldShowRewardedVideo()) {
            presenter.tryInitRewardedVideo(this)
        }
    }

    private fun shouldShowRewardedVideo() =
        AppConfiguration.instance().shouldShowRewardedVideoAds()

    private fun loadLayout() {
        initViews()
        setupToolbar()
        setupRecyclerView()
    }

    private fun initViews() {
        earnCoinsRecycler = viewBinding.earnCoinsRecycler
        loadingView = viewBinding.loadingView
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.applicationToolbar)
        toolbar.setTitle(R.string.profile_wallet_earn_coins_title)
        applyWhiteSupportActionBar(toolbar)
        makeStatusBarGray()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The VIP menu is inflated only when subscription triggers are on; returning true either
        // way keeps the options menu enabled.
        if (paymentManager.isSubscriptionTriggersEnabled()) {
            menuInflater.inflate(R.menu.menu_vip, menu)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The menu parameter is nullable here, so the badge is applied only when a menu exists and
        // the same subscription flag is on.
        if (paymentManager.isSubscriptionTriggersEnabled() && menu != null) {
            menu.applyVipBadgeForUser(
                userManager.user,
                "Earn Coins",
                this
            )
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is turned into a back press, but the call still falls through to super, whose
        // result is returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupRecyclerView() {
        earnCoinsRecycler.layoutManager = LinearLayoutManager(this)
        adapter = EarnCoinsAdapter(
            getOnItemClickListener(),
            userManager.user.coinsPerOne,
            paymentManager,
            actionTrackerBI
        )
        earnCoinsRecycler.adapter = adapter

        // The sale block is put at index 0 before the other rows are appended, so it heads the
        // list.
        tryInsertCoinSaleItem()
        // Each flag is true only for an amount above zero. The flag from getCoinsAmountForAnswer
        // controls the ANSWER row and the one from getCoinsAmountForQuestion controls ASK. A zero
        // amount leaves the matching row out.
        val earnCoinsAskAllowed = userManager.user.getCoinsAmountForAnswer() > 0
        val earnCoinsAnswerAllowed = userManager.user.getCoinsAmountForQuestion() > 0

        if (earnCoinsAskAllowed) {
            adapter.appendItem(EarnCoinsType.ANSWER)
        }

        if (earnCoinsAnswerAllowed) {
            adapter.appendItem(EarnCoinsType.ASK)
        }

        // Appending fixes the display order: ANSWER, ASK, REWARDS, then SECRET_ANSWERS, each only
        // when its condition holds.
        if (AppConfiguration.instance().isCommissionRewardsEnabled) {
            adapter.appendItem(EarnCoinsType.REWARDS)
        }

        if (AppConfiguration.instance().isSecretAnswersCreateEnabled) {
            adapter.appendItem(EarnCoinsType.SECRET_ANSWERS)
        }
    }

    private fun tryInsertCoinSaleItem() {
        if (shouldShowCoinsSaleView()) {
            adapter.putItem(0, CoinSaleBlock())
        }
    }

    private fun shouldShowCoinsSaleView() =
        AppConfiguration.instance().isCoinsSaleInEarnEnabled

    private fun getOnItemClickListener(): EarnCoinsItemClickListener =
        object : EarnCoinsItemClickListener {
            override fun onItemClick(item: EarnCoinsType) {
                // ASK and ANSWER open a screen and also record a statistics event. REWARDS and
                // SECRET_ANSWERS only open the inbox. WATCH_AD is passed to the presenter, and any
                // other type does nothing here.
                when (item) {
                    EarnCoinsType.ASK -> {
                        OpenQuestionComposerAction().execute(this@EarnCoinsActivity)
                        sendRltStatisticEvent(STATS_EVENT_ASK_QUESTION)
                    }
                    EarnCoinsType.ANSWER -> {
                        OpenInboxAction().execute(this@EarnCoinsActivity)
                        sendRltStatisticEvent(STATS_EVENT_ANSWER_QUESTION)
                    }
                    EarnCoinsType.REWARDS, EarnCoinsType.SECRET_ANSWERS -> OpenInboxAction().execute(
                        this@EarnCoinsActivity
                    )
                    EarnCoinsType.WATCH_AD -> presenter.onWatchVideoAdItemClick()
                    else -> Unit
                }
                // Runs for every click, including types the when block ignores.
                actionTrackerBI.trackEarnCoinsButtonClick(item)
            }
        }

    /**
     * Despite the parameter name, every STATS_EVENT constant goes through here as the action under
     * the EARN_COINS type.
     */
    private fun sendRltStatisticEvent(askQuestion: String) {
        StatisticsManager.instance().addInstantEvent(StatisticEventType.EARN_COINS, askQuestion)
    }

    override fun getPageName(): String = "Earn COINS"

    /**
     * Called by the coin dialog's CloseListener; it ends this screen.
     */
    override fun onClose() {
        finish()
    }

    override fun showCoinsRewardedDialog() {
        // The dialog opens and the watch-ad row is removed only while the activity is neither
        // finishing nor destroyed.
        if (!isFinishing && !isDestroyed) {
            CoinsRewardedDialogOpenAction(
                AppConfiguration.instance().coinsCountPerRewardVideo,
                CoinsRewardedType.AFTER_WATCH_AD
            ).execute(
                this
            )
            hideWatchAdItem()
        }
    }

    override fun showError(messageId: Int) {
        showToast(messageId)
    }

    override fun showLoading() {
        loadingView.show()
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    override fun showWatchAdItem() {
        // The index depends only on the configuration flag. With the sale view enabled, [sale,
        // ANSWER, ASK] becomes [sale, WATCH_AD, ANSWER, ASK]. Without it the row goes to index 0.
        // Scrolling there brings the new row into view.
        val position = if (shouldShowCoinsSaleView()) 1 else 0
        adapter.putItem(position, EarnCoinsType.WATCH_AD)
        earnCoinsRecycler.scrollToPosition(position)
    }

    override fun hideWatchAdItem() {
        // Removes the row by its value, not by its position.
        adapter.removeItem(EarnCoinsType.WATCH_AD)
    }

    override fun showNoVideoError() {
        showToastOnTop(R.string.profile_wallet_no_video_error)
        // Besides the toast, a run-out-of-videos statistics event is recorded.
        sendRltStatisticEvent(STATS_EVENT_WATCHED_ALL_VIDEOS)
    }

    override fun showDailyLimitReachedError() {
        // The resource is formatted with one extra string argument.
        showToastOnTop(
            getString(
                R.string.errors_daily_coin_limit_reached,
                "\uD83D\uDD25"
            )
        )
    }

    @Subscribe
    fun onEvent(event: GoogleInAppInitializedEvent) {
        // Tries the coin-sale insertion again once this event arrives, unless the activity is
        // finishing.
        if (!isFinishing) {
            tryInsertCoinSaleItem()
        }
    }

    @Subscribe
    fun onEvent(event: AdServerInitializedEvent) {
        // Starts rewarded-video setup again after this event, if the activity is not finishing and
        // configuration still allows rewarded video.
        if (!isFinishing && shouldShowRewardedVideo()) {
            presenter.tryInitRewardedVideo(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its resources after the activity's own teardown.
        presenter.destroy()
    }

    companion object {
        /**
         * These strings are the action names sent with StatisticEventType.EARN_COINS.
         */
        private const val STATS_EVENT_ANSWER_QUESTION = "answerQuestion"
        private const val STATS_EVENT_ASK_QUESTION = "askQuestion"
        private const val STATS_EVENT_WATCHED_ALL_VIDEOS = "somebodyWatchedAllVideos"
    }
}
