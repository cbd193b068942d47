/*
 * Binds the wallet row for the current user: a FAQ description line, the coin total with buy and
 * earn buttons, daily and weekly earnings, and friend and country ranks. applyData drives the
 * whole row. It styles the description first, then inflates the coins and rank ViewStubs on the
 * first bind only, then fills them from userManager.user.wallet. AppConfiguration switches decide
 * which texts and buttons appear. Rank lines are built as HTML with a placeholder character; after
 * rendering, the placeholder is swapped for an up or down arrow image. Clicks either go to
 * navigationCallback for leaderboard scrolling or run click actions for buying, earning, composing
 * a question or opening the FAQ URL.
 */
package com.evverel.features.profile.wallet.adapter.viewholders

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.clickactions.OpenEarnCoinsAction
import com.evverel.core.clickactions.OpenQuestionComposerAction
import com.evverel.core.user.UserManager
import com.evverel.extensions.addPlusPrefix
import com.evverel.extensions.setVisible
import com.evverel.extensions.visible
import com.evverel.features.profile.wallet.data.LeaderboardTab
import com.evverel.features.profile.wallet.data.WalletListData
import com.evverel.features.profile.wallet.util.FlagProvider
import com.evverel.features.purchases.ui.openaction.CoinSaleDialogOpenAction
import com.evverel.model.domain.user.Wallet
import com.evverel.util.TypefaceUtils
import com.evverel.util.links.LinkBuilderHelper
import com.evverel.util.text.TextUtils
import com.evverel.util.theme.ThemeUtils
import com.evverel.util.url.UrlUtilities
import com.klinker.android.link_builder.Link

/**
 * flagProvider supplies the country flag emoji for the country rank line. navigationCallback
 * receives rank clicks. userLanguage picks the language of the FAQ URL.
 */
class CoinsViewHolder(
    view: View,
    private val flagProvider: FlagProvider,
    private val navigationCallback: RatingNavigationListener,
    private val userManager: UserManager,
    private val userLanguage: String
) : WalletViewHolder<WalletListData>(view) {

    /**
     * Compares raw physical pixels from the system display, not dp. For example, a 720 px wide
     * screen gives true, and the earn button then gets the full localized title instead of the
     * short form.
     */
    private val isScreenWidthLarge = (Resources.getSystem().displayMetrics.widthPixels) > 480

    // Marks where the rank up/down arrow image is placed in rank texts
    private val arrowPlaceHolder = "*"

    /**
     * Implemented by the host so that tapping a rank line scrolls the leaderboard to that rank in
     * the given tab.
     */
    interface RatingNavigationListener {
        fun scrollToLeader(rank: Int, leaderboardTab: LeaderboardTab)
    }

    /**
     * Order matters: each stub must be inflated before its inflated layout (coinsView,
     * coinsRankView) is looked up by id. On a rebind the stubs are already gone from the
     * hierarchy, so the shouldShow checks return false and the inflated views are reused.
     */
    override fun applyData(data: WalletListData) {
        val walletDescriptionTextView = itemView.findViewById<AppCompatTextView>(R.id.coinDescriptionTextView)

        // When coin info is disabled, the description line is hidden and the rest of the row is
        // still bound.
        if (!AppConfiguration.instance().isCoinsRelatedInfoDisabled()) {
            walletDescriptionTextView.setTextColor(itemView.resources.getColor(R.color.coolGrey))
            walletDescriptionTextView.textSize = 11f

            val stringLink: String = itemView.context.getString(R.string.profile_wallet_get_coins_faq_support_link)
            val descText: String = itemView.context.getString(R.string.profile_wallet_get_coins_faq_text)
            // The link text is put into the sentence so that the link builder can find that same
            // text and make it clickable.
            val descTextLocale = String.format(descText, stringLink)
            walletDescriptionTextView.text = descTextLocale

            val linkBuilder = LinkBuilderHelper.getInstance(
                ThemeUtils.getInstance().colorForCurrentTheme,
                TypefaceUtils.FontStyle.NORMAL,
                true
            )
            val link = linkBuilder.getLink(itemView.context, stringLink)

            // Tapping the link calls OnHelpLinkClickListener, which opens the FAQ page.
            linkBuilder.applyLinks(walletDescriptionTextView, OnHelpLinkClickListener(), link)
            walletDescriptionTextView.visibility = View.VISIBLE
        } else {
            walletDescriptionTextView.visibility = View.GONE
        }

        if (shouldShowCoinsView()) {
            itemView.findViewById<ViewStub>(R.id.coinsStub).inflate()
        }

        val viewStub = itemView.findViewById<View>(R.id.coinsView)
        applyCoinsToWallet(viewStub)

        // If the stub is never inflated, for example because total is 0, the lookup below finds
        // nothing and applyRankToWallet skips the rank block.
        if (shouldShowRankView()) {
            itemView.findViewById<ViewStub>(R.id.coinsRankStub).inflate()
        }

        val rankViewStub = itemView.findViewById<View>(R.id.coinsRankView)
        applyRankToWallet(rankViewStub)
    }

    /**
     * A ViewStub starts out GONE and is removed from the hierarchy once inflated. So this is true
     * only before the first inflation; afterwards findViewById returns null and null == GONE is
     * false.
     */
    private fun shouldShowCoinsView(): Boolean {
        val view: ViewStub? = itemView.findViewById(R.id.coinsStub)
        return view?.visibility == View.GONE
    }

    /**
     * Also requires a positive coin total, so a user with 0 coins never gets the rank layout
     * inflated.
     */
    fun shouldShowRankView(): Boolean {
        val view: ViewStub? = itemView.findViewById(R.id.coinsRankStub)
        return view != null && userManager.user.wallet.total > 0 && view.visibility == View.GONE
    }

    /**
     * The buy button is set up before the earn button because setupEarnButton checks whether the
     * buy button is visible to adjust its own margin.
     */
    private fun applyCoinsToWallet(viewStub: View) {
        val coinsEarnButton = viewStub.findViewById<EmojiAppCompatTextView>(R.id.walletEarnTextView)
        val buyCoinButton = viewStub.findViewById<EmojiAppCompatTextView>(R.id.walletBuyCoinsTextView)

        setupBuyCoinsButton(buyCoinButton)
        setupEarnButton(coinsEarnButton, buyCoinButton, userManager.user.wallet)

        val countTv = viewStub.findViewById<AppCompatTextView>(R.id.walletCountTextView)
        countTv.text = userManager.user.wallet.total.toString()

        // The label is optional in the layout. The plural form is chosen by the total, for example
        // 1 against 5. The format argument is an empty string because walletCountTextView already
        // shows the number.
        val labelTv: TextView? = viewStub.findViewById(R.id.walletCountLabelTextView)
        labelTv?.let {
            it.text = viewStub.resources.getQuantityString(
                R.plurals.profile_wallet_coins_with_count,
                userManager.user.wallet.total, ""
            )
        }
    }

    private fun setupEarnButton(
        button: EmojiAppCompatTextView,
        buyCoinButton: EmojiAppCompatTextView,
        wallet: Wallet
    ) {
        // The button shows when the earn button is allowed and either reward video is on or
        // nothing was earned lately. Example: video off and earnedLastWeek = 3 gives coinsEarned
        // true, so the button is hidden; video on shows it whatever the earnings.
        val videoAd = AppConfiguration.instance().isCoinsRewardVideoEnabled()
        val coinsEarned = wallet.earnedLastWeek > 0 || wallet.earnedLastDay > 0
        val isEarnButtonInWalletEnabled = !AppConfiguration.instance().isEarnButtonInWalletDisabled()
        val isShown = (videoAd || !coinsEarned) && isEarnButtonInWalletEnabled

        if (isShown) {
            button.visibility = View.VISIBLE
            button.text = getWalletEarnButtonText()
            button.setOnClickListener {
                // videoAd is captured at bind time, so the click target follows the configuration
                // as it was when the row was bound.
                if (videoAd) {
                    openEarnCoinsActivity()
                } else {
                    openMassAskComposer()
                }
            }
            // When both buttons are visible, the earn button's top margin is set to 17, a raw
            // pixel value, to space it from the buy button. The params object is changed in place.
            if (buyCoinButton.visible()) {
                val params = button.layoutParams as LinearLayout.LayoutParams
                params.setMargins(
                    params.marginStart,
                    17,
                    params.marginEnd,
                    params.bottomMargin
                )
            }
        } else {
            button.visibility = View.GONE
        }
    }

    private fun getWalletEarnButtonText(): String {
        return if (isScreenWidthLarge) {
            val text = itemView.resources.getString(R.string.announcements_in_app_currency_promo_2_button_title)
            String.format(text, "\ud83d\udd25")
        } else {
            "+\ud83d\udd25"
        }
    }

    /**
     * Shown only when the coin sale is enabled. The click passes the source tag "buy_coins_wallet"
     * and casts the context. This requires the row to be attached to a FragmentActivity context,
     * otherwise the cast throws ClassCastException.
     */
    private fun setupBuyCoinsButton(button: EmojiAppCompatTextView) {
        val isBuyCoinsButtonInWalletEnabled = AppConfiguration.instance().isCoinsSaleInWalletEnabled()
        if (isBuyCoinsButtonInWalletEnabled) {
            button.visibility = View.VISIBLE
            var text = itemView.resources.getString(R.string.profile_wallet_buy_coins)
            text = String.format(text, "\ud83d\udd25")
            button.text = text
            button.setOnClickListener {
                val action = CoinSaleDialogOpenAction("buy_coins_wallet")
                action.execute(itemView.context as FragmentActivity)
            }
        } else {
            button.visibility = View.GONE
        }
    }

    /**
     * A null rankViewStub means the rank layout was never inflated, and nothing happens. Each
     * income section appears only for positive earnings. The friend and country sections are
     * filled even when the whole rank view is hidden.
     */
    private fun applyRankToWallet(rankViewStub: View?) {
        if (rankViewStub != null) {
            if (userManager.user.wallet.earnedLastDay <= 0) {
                hideDaySection()
            } else {
                showDaySection()
                applyDaySection(userManager.user.wallet)
            }

            if (userManager.user.wallet.earnedLastWeek <= 0) {
                hideWeekSection()
            } else {
                showWeekSection()
                applyWeekSection(userManager.user.wallet)
            }

            // The rank block is hidden when neither the daily nor the weekly income is showing,
            // for example when both earnings are 0.
            if (tvTodayIncome.visibility == View.VISIBLE || tvWeeklyIncome.visibility == View.VISIBLE) {
                rankViewStub.setVisible(true)
            } else {
                rankViewStub.setVisible(false)
            }
            applyFriendSection(rankViewStub, userManager.user.wallet)
            applyCountrySection(rankViewStub, userManager.user.wallet)
        }
    }

    /**
     * Called only when earnedLastDay > 0, so the plus-prefixed branch is the one used here. For
     * example, 12 becomes "12" plus a space and the escaped symbol, passed through addPlusPrefix.
     */
    private fun applyDaySection(wallet: Wallet) {
        tvTodayIncome.text = if (wallet.earnedLastDay > 0) {
            (wallet.earnedLastDay.toString() + " \ud83d\udd25").addPlusPrefix()
        } else {
            wallet.earnedLastDay.toString() + " \ud83d\udd25"
        }
    }

    /**
     * Same shape as applyDaySection and likewise called only for positive weekly earnings.
     */
    private fun applyWeekSection(wallet: Wallet) {
        tvWeeklyIncome.text = if (wallet.earnedLastWeek > 0) {
            (wallet.earnedLastWeek.toString() + " \ud83d\udd25").addPlusPrefix()
        } else {
            wallet.earnedLastWeek.toString() + " \ud83d\udd25"
        }
    }

    /**
     * The rank is wrapped in <b> tags for the later HTML rendering, and the placeholder follows it
     * so the arrow sits right after the bold rank. Ranks outside 1..100 are hidden by
     * applyStyleForRank; for example, rankInFriends = 150 hides the current line.
     */
    private fun applyFriendSection(rankView: View, wallet: Wallet) {
        val rankStringInFriends = String.format(rankView.resources.getString(R.string.profile_wallet_rank), wallet.rankInFriends)
        val spannedStringRankInFriends = "<b>" + rankStringInFriends + "</b>"
        val currentFriendRankTv = rankView.findViewById<AppCompatTextView>(R.id.textViewCurrentFriendRank)
        val lastWeekFriendRankTv = rankView.findViewById<AppCompatTextView>(R.id.textViewLastWeekFriendRank)

        currentFriendRankTv.setOnClickListener {
            navigationCallback.scrollToLeader(wallet.rankInFriends, LeaderboardTab.FRIENDS)
        }
        if (wallet.rankInFriends > 0) {
            val text = String.format(
                rankView.resources.getString(R.string.profile_wallet_friend_rank_now),
                spannedStringRankInFriends + arrowPlaceHolder
            )
            applyStyleForRank(currentFriendRankTv, wallet.rankInFriends, text, wallet.rankInFriendsBefore)
            // The last-week text carries no placeholder, so it never gets an arrow.
            val lastWeekRankText = rankView.resources.getString(
                R.string.profile_wallet_rank_before,
                rankView.resources.getString(
                    R.string.profile_wallet_rank,
                    wallet.rankInFriendsBefore.toString()
                )
            )
            applyStyleForRank(lastWeekFriendRankTv, wallet.rankInFriendsBefore, lastWeekRankText)
        } else {
            // A rank of 0 or below hides both friend lines, so the click listener set above has no
            // visible target.
            currentFriendRankTv.visibility = View.GONE
            lastWeekFriendRankTv.visibility = View.GONE
        }
    }

    /**
     * With a current country rank, this shows that rank with an arrow and flag plus last week's
     * rank. Otherwise it shows only last week's rank with an earn-more suffix, gated by
     * rankInCountryBefore.
     */
    private fun applyCountrySection(rankView: View, wallet: Wallet) {
        val rankString = String.format(rankView.resources.getString(R.string.profile_wallet_rank), wallet.rankInCountry)
        val spannedStringRank = "<b>" + rankString + "</b>"
        val rankTextBefore = String.format(
            rankView.resources.getString(R.string.profile_wallet_rank),
            wallet.rankInCountryBefore
        )
        val spannedStringRankBefore = "<b>" + rankTextBefore + "</b>"

        if (wallet.rankInCountry > 0) {
            // Tapping scrolls the country leaderboard to the user's current rank.
            rankView.findViewById<View>(R.id.textViewCurrentCountryRank).setOnClickListener {
                navigationCallback.scrollToLeader(wallet.rankInCountry, LeaderboardTab.COUNTRY)
            }

            val currentCountryRankTv = rankView.findViewById<AppCompatTextView>(R.id.textViewCurrentCountryRank)
            val testCurrentCountryRank = String.format(
                rankView.resources.getString(R.string.profile_wallet_country_rank_now),
                spannedStringRank,
                arrowPlaceHolder + " " + flagProvider.getEmojiFlag(wallet.country)
            )
            applyStyleForRank(currentCountryRankTv, wallet.rankInCountry, testCurrentCountryRank, wallet.rankInCountryBefore)

            val lastWeekCountryRankTv = rankView.findViewById<AppCompatTextView>(R.id.textViewLastWeekCountryRank)
            val lastWeekCountryRankText = rankView.resources.getString(
                R.string.profile_wallet_rank_before,
                rankView.resources.getString(
                    R.string.profile_wallet_rank,
                    wallet.rankInCountryBefore.toString()
                )
            )
            applyStyleForRank(lastWeekCountryRankTv, wallet.rankInCountryBefore, lastWeekCountryRankText)
        } else {
            // No current country rank: rankBefore keeps its default of 0, and the last-week line
            // is hidden.
            val currentCountryRankTv = rankView.findViewById<AppCompatTextView>(R.id.textViewCurrentCountryRank)
            val text = String.format(
                rankView.resources.getString(R.string.profile_wallet_country_rank_before),
                spannedStringRankBefore,
                flagProvider.getEmojiFlag(wallet.country)
            ) + " " + rankView.resources.getString(R.string.profile_wallet_earn_more)
            applyStyleForRank(currentCountryRankTv, wallet.rankInCountryBefore, text)

            val lastWeekCountryRankTextView = rankView.findViewById<AppCompatTextView>(R.id.textViewLastWeekCountryRank)
            lastWeekCountryRankTextView.visibility = View.GONE
        }
    }

    /**
     * These lazy lookups resolve once on first use and stay cached for the holder's lifetime. They
     * are first touched in applyRankToWallet, which runs only after the rank layout exists.
     */
    private val tvTodayIncome: AppCompatTextView by lazy { itemView.findViewById(R.id.tvTodayIncome) }
    private val todayLabelTextView: AppCompatTextView by lazy { itemView.findViewById(R.id.todayLabelTextView) }
    private val tvWeeklyIncome: AppCompatTextView by lazy { itemView.findViewById(R.id.tvWeeklyIncome) }
    private val lastWeekLabelTextView: AppCompatTextView by lazy { itemView.findViewById(R.id.lastWeekLabelTextView) }
    private val incomeSpacing: Space by lazy { itemView.findViewById(R.id.incomeSpacing) }
    private val middleSpacing: Space by lazy { itemView.findViewById(R.id.middleSpacing) }

    /**
     * Only ranks 1..100 are displayed; for example, 0 or 101 gives GONE. A rankBefore of 0, the
     * default, means there is no previous rank, and addArrowImageToTextView then shows the up
     * arrow.
     */
    private fun applyStyleForRank(view: AppCompatTextView, rank: Int, text: String, rankBefore: Int = 0) {
        if (rank in 1..100) {
            // The HTML step turns the <b> tags into bold. The placeholder survives as a plain
            // character in the rendered text.
            view.text = TextUtils.fromHtml(text)
            if (text.contains(arrowPlaceHolder)) {
                addArrowImageToTextView(view, rank, rankBefore)
            }
            if (!view.visible()) {
                view.visibility = View.VISIBLE
            }
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * A lower number is a better rank. Examples: no previous rank (0) gives up; 5 after 8 gives
     * up; 8 after 8 gives up; 9 after 8 gives down.
     */
    private fun addArrowImageToTextView(view: AppCompatTextView, rank: Int, rankBefore: Int) {
        val drawable = if (rankBefore == 0) {
            AppCompatResources.getDrawable(itemView.context, R.drawable.ic_rank_up)
        } else {
            if (rank <= rankBefore) {
                AppCompatResources.getDrawable(itemView.context, R.drawable.ic_rank_up)
            } else {
                AppCompatResources.getDrawable(itemView.context, R.drawable.ic_rank_down)
            }
        }
        drawable?.let {
            // ImageSpan draws the drawable within its bounds, so bounds are set to its intrinsic
            // size; without them it would have no size.
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            val img = ImageSpan(it)
            val text: Spannable = SpannableString(view.text)
            // The span covers exactly the first placeholder character in the already rendered
            // text, replacing it with the image while keeping the bold styling from fromHtml.
            text.setSpan(img, view.text.indexOf(arrowPlaceHolder), view.text.indexOf(arrowPlaceHolder) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = text
        }
    }

    private fun hideDaySection() {
        tvTodayIncome.visibility = View.GONE
        todayLabelTextView.visibility = View.GONE
    }

    private fun showDaySection() {
        tvTodayIncome.visibility = View.VISIBLE
        todayLabelTextView.visibility = View.VISIBLE
    }

    /**
     * The two spacers are hidden together with the weekly texts, so no empty gap is left when
     * weekly earnings are 0.
     */
    private fun hideWeekSection() {
        tvWeeklyIncome.visibility = View.GONE
        lastWeekLabelTextView.visibility = View.GONE
        incomeSpacing.visibility = View.GONE
        middleSpacing.visibility = View.GONE
    }

    private fun showWeekSection() {
        tvWeeklyIncome.visibility = View.VISIBLE
        lastWeekLabelTextView.visibility = View.VISIBLE
        incomeSpacing.visibility = View.VISIBLE
        middleSpacing.visibility = View.VISIBLE
    }

    private fun openMassAskComposer() {
        itemView.context?.let {
            OpenQuestionComposerAction().execute(it)
        }
    }

    private fun openEarnCoinsActivity() {
        itemView.context?.let {
            OpenEarnCoinsAction().execute(it)
        }
    }

    /**
     * Opens the coin feature URL from resources in the user's language.
     */
    private fun openFAQLink() {
        if (itemView.context != null) {
            UrlUtilities.openUrlWithLang(itemView.context, R.string.coinFeatureUrl, userLanguage)
        }
    }

    /**
     * Declared inner so that it can call the holder's openFAQLink. The clicked text is ignored
     * because only one link is attached.
     */
    private inner class OnHelpLinkClickListener : Link.OnClickListener {
        override fun onClick(clickedText: String) {
            openFAQLink()
        }
    }
}
