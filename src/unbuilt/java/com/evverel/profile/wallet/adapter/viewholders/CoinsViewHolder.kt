/*
 * Fills one wallet list item from the current user's wallet, read through userManager rather than
 * from the bound data. It shows an optional FAQ note with a tappable link, a coins block with the
 * total and buy/earn buttons, and a rank block with day and week earnings plus friend and country
 * ranks. applyData is the single entry. It inflates each ViewStub only on a bind where the stub is
 * still in the tree, then binds whatever inflated view is present. Rank texts carry an asterisk
 * placeholder. After the HTML is rendered, the placeholder is swapped for an up or down arrow
 * image. Taps either scroll the host's leaderboard, run coin actions or open the FAQ URL.
 */
package com.evverel.profile.wallet.adapter.viewholders

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.clickactions.OpenEarnCoinsAction
import com.evverel.core.adapter.clickactions.OpenQuestionComposerAction
import com.evverel.extensions.addPlusPrefix
import com.evverel.extensions.setVisible
import com.evverel.extensions.visible
import com.evverel.model.domain.user.Wallet
import com.evverel.payment.ui.CoinSaleDialogOpenAction
import com.evverel.profile.wallet.data.LeaderboardTab
import com.evverel.profile.wallet.data.WalletListData
import com.evverel.profile.wallet.util.FlagProvider
import com.evverel.user.UserManager
import com.evverel.util.LinkBuilderHelper
import com.evverel.util.TypefaceUtils
import com.evverel.util.text.TextUtils
import com.evverel.util.theme.ThemeUtils
import com.evverel.util.url.UrlUtilities
import com.klinker.android.link_builder.Link

class CoinsViewHolder(
    view: View,
    private val flagProvider: FlagProvider,
    private val navigationCallback: RatingNavigationListener,
    private val userManager: UserManager,
    private val userLanguage: String
) : WalletViewHolder<WalletListData>(view) {
    /**
     * Implemented by the host so that tapping a rank can scroll its leaderboard to that rank in
     * the friends or country tab.
     */
    interface RatingNavigationListener {
        fun scrollToLeader(nextRank: Int, tab: LeaderboardTab)
    }

    /**
     * Compares raw pixels, not dp, from the system display metrics. Above 480 px the earn button
     * gets its full label instead of the short one.
     */
    private val isScreenWidthLarge = Resources.getSystem().displayMetrics.widthPixels > 480

    // Marks the spot in rank texts that gets replaced by the rank arrow image
    private val arrowPlaceHolder = "*"

    /**
     * Resolved on first access and cached for the holder's lifetime. The first access comes from
     * applyRankToWallet, after the rank stub may have been inflated.
     */
    private val tvTodayIncome by lazy { itemView.findViewById<AppCompatTextView>(R.id.tvTodayIncome) }
    private val todayLabelTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.todayLabelTextView) }
    private val tvWeeklyIncome by lazy { itemView.findViewById<AppCompatTextView>(R.id.tvWeeklyIncome) }
    private val lastWeekLabelTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.lastWeekLabelTextView) }
    private val incomeSpacing by lazy { itemView.findViewById<Space>(R.id.incomeSpacing) }
    private val middleSpacing by lazy { itemView.findViewById<Space>(R.id.middleSpacing) }

    override fun applyData(data: WalletListData) {
        // Looked up on every bind because the FAQ note is restyled and its text rebuilt each time.
        val coinDescriptionTextView: AppCompatTextView = itemView.findViewById(R.id.coinDescriptionTextView)

        if (!AppConfiguration.instance().isCoinsRelatedInfoDisabled) {
            coinDescriptionTextView.setTextColor(itemView.resources.getColor(R.color.coolGrey))
            coinDescriptionTextView.textSize = 11f
            val linkText = itemView.context.getString(R.string.profile_wallet_get_coins_faq_support_link)
            val descriptionText = itemView.context.getString(R.string.profile_wallet_get_coins_faq_text)
            // The link text is formatted into the description, and the same string is passed to
            // getLink, so the link matches exactly that substring.
            val finalText = String.format(descriptionText, linkText)
            coinDescriptionTextView.text = finalText
            val linkBuilderHelper: LinkBuilderHelper =
                LinkBuilderHelper.getInstance(ThemeUtils.getInstance().colorForCurrentTheme, TypefaceUtils.FontStyle.NORMAL, true)
            val link: Link = linkBuilderHelper.getLink(itemView.context, linkText)
            // A tap on the linked substring reaches openFAQLink through OnHelpLinkClickListener.
            linkBuilderHelper.applyLinks(coinDescriptionTextView, OnHelpLinkClickListener(), link)
            coinDescriptionTextView.visibility = View.VISIBLE
        } else {
            coinDescriptionTextView.visibility = View.GONE
        }

        // True only on a bind where the stub is still in the tree. Inflating replaces the stub, so
        // later binds skip this step and reuse the inflated view.
        if (shouldShowCoinsView()) {
            itemView.findViewById<ViewStub>(R.id.coinsStub).inflate()
        }

        // Looked up whether inflation happened on this bind or an earlier one.
        val coinsView: View = itemView.findViewById(R.id.coinsView)
        applyCoinsToWallet(coinsView)

        // The rank stub is inflated only when the wallet total is above zero. Otherwise
        // coinsRankView may be null, and applyRankToWallet then does nothing.
        if (shouldShowRankView()) {
            itemView.findViewById<ViewStub>(R.id.coinsRankStub).inflate()
        }
        val coinsRankView = itemView.findViewById<View>(R.id.coinsRankView)
        applyRankToWallet(coinsRankView)
    }

    private fun shouldShowCoinsView(): Boolean {
        val coinsStub: ViewStub? = itemView.findViewById(R.id.coinsStub)
        return coinsStub != null && coinsStub.visibility == View.GONE
    }

    fun shouldShowRankView(): Boolean {
        val coinsStub: ViewStub? = itemView.findViewById(R.id.coinsRankStub)
        // For example, a total of 0 keeps the stub uninflated even while it is present and GONE.
        return (coinsStub != null) && (userManager.user.wallet.total > 0) && (coinsStub.visibility == View.GONE)
    }

    private fun applyCoinsToWallet(view: View) {
        val earnTextView: EmojiAppCompatTextView = view.findViewById(R.id.walletEarnTextView)
        val buyCoinsTextView: EmojiAppCompatTextView = view.findViewById(R.id.walletBuyCoinsTextView)
        // The buy button is set up first because setupEarnButton checks whether it is visible to
        // decide the earn button's top margin.
        setupBuyCoinsButton(buyCoinsTextView)
        setupEarnButton(earnTextView, buyCoinsTextView, userManager.user.wallet)
        view.findViewById<AppCompatTextView>(R.id.walletCountTextView).text = userManager.user.wallet.total.toString()
        // The quantity picks the plural form from the total. The empty argument fills the count
        // slot, so the number itself comes only from walletCountTextView. The safe call allows a
        // layout without this label.
        view.findViewById<AppCompatTextView>(R.id.walletCountLabelTextView)?.text = view.resources.getQuantityString(
            R.plurals.profile_wallet_coins_with_count,
            userManager.user.wallet.total,
            ""
        )
    }

    private fun setupEarnButton(
        earnTextView: EmojiAppCompatTextView,
        buyCoinsTextView: EmojiAppCompatTextView,
        walletRaw: Wallet
    ) {
        val isCoinsRewardVideoEnable = AppConfiguration.instance().isCoinsRewardVideoEnabled
        val hasSomeWeeklyEarnings = walletRaw.earnedLastWeek > 0 || walletRaw.earnedLastDay > 0
        val shouldShowEarnButton = !AppConfiguration.instance().isEarnButtonInWalletDisabled

        // Worked cases, all needing the earn button not disabled: video enabled means the button
        // is shown and opens the earn screen. Video disabled with day and week earnings of 0 means
        // it is shown and opens the composer. Video disabled with earnedLastDay 3 means it is
        // hidden.
        if ((isCoinsRewardVideoEnable || !hasSomeWeeklyEarnings) && shouldShowEarnButton) {
            earnTextView.visibility = View.VISIBLE
            earnTextView.text = walletEarnButtonText
            earnTextView.setOnClickListener {
                // Uses the flag value captured at bind time, not a fresh read at tap time.
                if (isCoinsRewardVideoEnable) {
                    openEarnCoinsActivity()
                } else {
                    openMassAskComposer()
                }
            }
            // When both buttons show, the earn button's top margin is set to 17 raw pixels. Its
            // other margins are kept from the current params.
            if (buyCoinsTextView.visible()) {
                val params = earnTextView.layoutParams as LinearLayout.LayoutParams
                params.setMargins(params.marginStart, 17, params.marginEnd, params.bottomMargin)
            }
        } else {
            earnTextView.visibility = View.GONE
        }
    }

    /**
     * Rebuilt on each read. Wide screens get the formatted string resource with fireEmoji, narrow
     * ones a plus sign with fireEmoji.
     */
    private val walletEarnButtonText: String
        get() {
            val fireEmoji = "\uD83D\uDD25"
            return if (isScreenWidthLarge) {
                String.format(
                    itemView.resources.getString(R.string.announcements_in_app_currency_promo_2_button_title), fireEmoji
                )
            } else {
                "+$fireEmoji"
            }
        }

    private fun setupBuyCoinsButton(buyCoinsTextView: EmojiAppCompatTextView) {
        if (AppConfiguration.instance().isCoinsSaleInWalletEnabled) {
            buyCoinsTextView.visibility = View.VISIBLE
            val fireEmoji = "\uD83D\uDD25"
            buyCoinsTextView.text =
                String.format(itemView.resources.getString(R.string.profile_wallet_buy_coins), fireEmoji)
            buyCoinsTextView.setOnClickListener {
                // Requires the holder's context to be a FragmentActivity, because the cast fails
                // otherwise.
                CoinSaleDialogOpenAction("buy_coins_wallet").execute(itemView.context as FragmentActivity)
            }
        } else {
            buyCoinsTextView.visibility = View.GONE
        }
    }

    /**
     * view is null when the rank stub was never inflated, and the whole section is then left
     * alone.
     */
    private fun applyRankToWallet(view: View?) {
        if (view != null) {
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

            // Run after the show and hide calls, so the block is visible if either income line is.
            // Friend and country ranks are bound even while the block is hidden.
            if (tvTodayIncome.visibility == View.VISIBLE || tvWeeklyIncome.visibility == View.VISIBLE) {
                //section will be visible
                view.setVisible(true)
            } else {
                view.setVisible(false)
            }
            applyFriendSection(view, userManager.user.wallet)
            applyCountrySection(view, userManager.user.wallet)
        }
    }

    private fun applyDaySection(rawWallet: Wallet) {
        val fireEmoji = "\uD83D\uDD25"
        // Reached only with earnedLastDay above 0. For example, 12 becomes "12 " plus fireEmoji,
        // then gets the plus prefix from addPlusPrefix.
        tvTodayIncome.text = if (rawWallet.earnedLastDay > 0) {
            (rawWallet.earnedLastDay.toString() + " " + fireEmoji).addPlusPrefix()
        } else {
            rawWallet.earnedLastDay.toString() + " " + fireEmoji
        }
    }

    private fun applyWeekSection(rawWallet: Wallet) {
        val fireEmoji = "\uD83D\uDD25"
        // Same format as the day line, using earnedLastWeek.
        tvWeeklyIncome.text = if (rawWallet.earnedLastWeek > 0) {
            (rawWallet.earnedLastWeek.toString() + " " + fireEmoji).addPlusPrefix()
        } else {
            rawWallet.earnedLastWeek.toString() + " " + fireEmoji
        }
    }

    private fun applyFriendSection(view: View, wallet: Wallet) {
        val friendsBoldString = String.format(view.resources.getString(R.string.profile_wallet_rank), (wallet.rankInFriends))
        // The bold tags are turned into styling later by TextUtils.fromHtml in applyStyleForRank.
        val friendsCurrentRank = "<b>$friendsBoldString</b>"
        val currentFriendRankView = view.findViewById<AppCompatTextView>(R.id.textViewCurrentFriendRank)
        val friendsRankBeforeView = view.findViewById<AppCompatTextView>(R.id.textViewLastWeekFriendRank)
        // The tap listener is attached even if the view ends up hidden below.
        currentFriendRankView.setOnClickListener {
            navigationCallback.scrollToLeader(wallet.rankInFriends, LeaderboardTab.FRIENDS)
        }

        if (wallet.rankInFriends > 0) {
            // The placeholder is appended right after the bold rank, so the arrow sits beside it.
            // rankInFriendsBefore decides the arrow's direction.
            applyStyleForRank(
                currentFriendRankView,
                wallet.rankInFriends,
                String.format(view.resources.getString(R.string.profile_wallet_friend_rank_now), friendsCurrentRank + arrowPlaceHolder),
                wallet.rankInFriendsBefore
            )
            val rankString = view.resources.getString(R.string.profile_wallet_rank, wallet.rankInFriendsBefore.toString())
            val text = view.resources.getString(R.string.profile_wallet_rank_before, rankString)
            // No rankBefore is passed and this text has no placeholder, so no arrow is added. The
            // line shows only if the earlier rank is 1 to 100.
            applyStyleForRank(friendsRankBeforeView, wallet.rankInFriendsBefore, text)
        } else {
            currentFriendRankView.visibility = View.GONE
            friendsRankBeforeView.visibility = View.GONE
        }
    }

    private fun applyCountrySection(view: View, wallet: Wallet) {
        val boldString = String.format(view.resources.getString(R.string.profile_wallet_rank), (wallet.rankInCountry))
        val nextRankBold = "<b>$boldString</b>"
        val rankString = String.format(view.resources.getString(R.string.profile_wallet_rank), wallet.rankInCountryBefore)
        val nextRankBefore = "<b>$rankString</b>"

        // With a current country rank, the current rank (with arrow and flag) and the earlier rank
        // are shown. Otherwise the earlier rank takes the current slot with an "earn more" suffix,
        // and the earlier-rank view is hidden.
        if (wallet.rankInCountry > 0) {
            val currentCountryRankView = view.findViewById<View>(R.id.textViewCurrentCountryRank)
            // The lookup uses the same id as currentRank below, once as View for the listener and
            // once as AppCompatTextView for styling.
            currentCountryRankView.setOnClickListener {
                navigationCallback.scrollToLeader(wallet.rankInCountry, LeaderboardTab.COUNTRY)
            }
            val currentRank = view.findViewById<AppCompatTextView>(R.id.textViewCurrentCountryRank)
            applyStyleForRank(
                currentRank,
                wallet.rankInCountry,
                String.format(
                    view.resources.getString(R.string.profile_wallet_country_rank_now),
                    nextRankBold,
                    arrowPlaceHolder + " " + flagProvider.getEmojiFlag(wallet.country)
                ),
                wallet.rankInCountryBefore
            )

            val beforeView = view.findViewById<AppCompatTextView>(R.id.textViewLastWeekCountryRank)
            val text = view.resources.getString(
                R.string.profile_wallet_rank_before,
                view.resources.getString(R.string.profile_wallet_rank, wallet.rankInCountryBefore.toString())
            )
            applyStyleForRank(
                beforeView,
                wallet.rankInCountryBefore,
                text
            )
        } else {
            val currentCountryRank = view.findViewById<AppCompatTextView>(R.id.textViewCurrentCountryRank)
            // Here the rank being checked is rankInCountryBefore, so this line shows only if last
            // week's rank is 1 to 100.
            applyStyleForRank(
                currentCountryRank,
                wallet.rankInCountryBefore,
                String.format(
                    view.resources.getString(R.string.profile_wallet_country_rank_before),
                    nextRankBefore,
                    flagProvider.getEmojiFlag(wallet.country)
                ) + " " + view.resources.getString(R.string.profile_wallet_earn_more)
            )

            val beforeView = view.findViewById<AppCompatTextView>(R.id.textViewLastWeekCountryRank)
            beforeView.visibility = View.GONE
        }
    }

    private fun applyStyleForRank(
        textView: AppCompatTextView,
        rank: Int,
        text: String,
        rankBefore: Int = 0
    ) {
        // Only ranks 1 to 100 inclusive are shown. For example, 100 is shown, while 101 and 0 are
        // hidden.
        if (rank <= 100 && rank > 0) {
            textView.text = TextUtils.fromHtml(text)
            // The check runs on the unrendered text, but the arrow is placed by searching the
            // rendered text in addArrowImageToTextView.
            if (text.contains(arrowPlaceHolder)) {
                addArrowImageToTextView(textView, rank, rankBefore)
            }
            if (!textView.visible()) {
                textView.visibility = View.VISIBLE
            }
        } else {
            textView.visibility = View.GONE
        }
    }

    private fun addArrowImageToTextView(
        textView: AppCompatTextView,
        rank: Int,
        rankBefore: Int
    ) {
        // A rankBefore of 0 means there is no earlier rank, so the arrow points up. A lower number
        // is a better rank: 5 after 8 points up, 8 after 8 points up, 9 after 8 points down.
        val rankImage = if (rankBefore == 0) {
            AppCompatResources.getDrawable(itemView.context, R.drawable.ic_rank_up)
        } else {
            if (rank <= rankBefore) {
                AppCompatResources.getDrawable(itemView.context, R.drawable.ic_rank_up)
            } else {
                AppCompatResources.getDrawable(itemView.context, R.drawable.ic_rank_down)
            }
        }
        if (rankImage != null) {
            // ImageSpan draws the drawable at its bounds, so the intrinsic size is set here.
            rankImage.setBounds(0, 0, rankImage.intrinsicWidth, rankImage.intrinsicHeight)
            val span = ImageSpan(rankImage)
            val textToSpan: Spannable = SpannableString(textView.text)
            // Only the first asterisk is replaced, with a span covering exactly that one
            // character.
            val position: Int = textView.text.indexOf(arrowPlaceHolder)
            textToSpan.setSpan(span, position, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = textToSpan
        }
    }

    /**
     * Hides only the day value and its label. The shared spacers follow the week section.
     */
    private fun hideDaySection() {
        tvTodayIncome.visibility = View.GONE
        todayLabelTextView.visibility = View.GONE
    }

    private fun showDaySection() {
        tvTodayIncome.visibility = View.VISIBLE
        todayLabelTextView.visibility = View.VISIBLE
    }

    /**
     * Also hides both spacers, so the layout has no gaps when the week line is missing.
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
        val context = itemView.context
        // The action runs only when a context is available.
        if (context != null) {
            OpenQuestionComposerAction().execute(context)
        }
    }

    private fun openEarnCoinsActivity() {
        val context = itemView.context
        if (context != null) {
            OpenEarnCoinsAction().execute(context)
        }
    }

    private fun openFAQLink() {
        val context = itemView.context
        if (context != null) {
            // Opens the coin feature URL resource with the user's language applied.
            UrlUtilities.openUrlWithLang(context, R.string.coinFeatureUrl, userLanguage)
        }
    }

    /**
     * Declared inner so that it can call the holder's openFAQLink. Any clicked text leads to the
     * same FAQ page.
     */
    private inner class OnHelpLinkClickListener : Link.OnClickListener {
        override fun onClick(clickedText: String) {
            openFAQLink()
        }
    }
}
