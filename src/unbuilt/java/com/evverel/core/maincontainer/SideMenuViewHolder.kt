/*
 * Binds a side-menu row to its model by branching on the model's type, so a single holder class
 * serves every row layout of the menu. Each branch finds its own views in the row, fills them from
 * the user data, the app configuration, the theme or preferences, and sets click handlers. Most
 * handlers call back into the SideMenuContract passed in, so the holder never moves between
 * screens itself. Data is read when the row is bound, so shown values such as the coin total stay
 * as they were until applyData runs again.
 */
package com.evverel.core.maincontainer

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.maincontainer.slidemenu.SideMenuContract
import com.evverel.core.view.MoodImageView
import com.evverel.core.view.OnlineStatusTextView
import com.evverel.invite.InviteManager
import com.evverel.invite.InviteType
import com.evverel.settings.preferences.colorpicker.ColorPreferenceUtils
import com.evverel.user.UserManager
import com.evverel.util.AppPreferences
import com.evverel.util.ImageLoader
import com.evverel.util.LanguageUtils
import com.evverel.util.OnSingleClickListener
import com.evverel.util.theme.ThemeUtils
import com.evverel.util.upload.AvatarUpload
import com.evverel.util.upload.BackgroundUpload

/**
 * The inflated itemView must carry the view ids its type's branch asks for: findViewById here
 * yields a platform type that is used with no null check, so a missing id fails with a
 * NullPointerException at first use.
 */
class SideMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * A type not matched by any branch leaves the row as it is, because this when is a statement
     * and need not be exhaustive.
     */
    fun applyData(model: SideMenuModel, sideMenuContract: SideMenuContract) {
        when (model.type) {

            SideMenuViewType.THEME -> {
                // The current theme gives a color resource id, which ContextCompat turns into a
                // color int against this row's context before it is painted onto the icon frame.
                val themeColor = ContextCompat.getColor(
                    itemView.context,
                    ThemeUtils.getCurrentAppTheme().primaryColorResourceId
                )
                ColorPreferenceUtils.setColorViewValue(
                    itemView.findViewById(R.id.sideMenuIconFrame),
                    themeColor
                )
                // Every row-level tap goes through OnSingleClickListener with the same 1500
                // argument, and the handler runs in onSingleClick rather than onClick.
                itemView.setOnClickListener(object : OnSingleClickListener(1500) {
                    override fun onSingleClick(v: View?) {
                        sideMenuContract.openThemePickScreen()
                    }
                })
            }
            SideMenuViewType.MOOD -> {
                val moodImageView = itemView.findViewById<MoodImageView>(R.id.miSideUserMood)
                // -1 means the model carries no mood, so the user's current one is shown
                if (model.urlResourceId == -1) {
                    // A new UserManager is built on each call and read at once, so the mood shown
                    // is the one stored for the user at bind time.
                    moodImageView.setMoodById(UserManager().getUser().emoodjiId)
                } else {
                    // In this branch urlResourceId carries a mood id, not a link.
                    moodImageView.setMoodById(model.urlResourceId)
                }
                itemView.setOnClickListener(object : OnSingleClickListener(1500) {
                    override fun onSingleClick(v: View?) {
                        sideMenuContract.openMoodPickScreen()
                    }
                })
            }

            SideMenuViewType.MARKET ->  {
                itemView.findViewById<ImageView>(R.id.sideMenuIconImage).setImageResource(R.drawable.ic_market)
                itemView.findViewById<AppCompatTextView>(R.id.sideMenuTextView).apply {
                    setText(R.string.app_menu_marketplace)
                }
                itemView.setOnClickListener(object : OnSingleClickListener(1500) {
                    override fun onSingleClick(v: View?) {
                        sideMenuContract.openMarketScreen()
                    }
                })
            }

            SideMenuViewType.LEADERBOARD -> {
                itemView.findViewById<ImageView>(R.id.sideMenuIconImage).setImageResource(R.drawable.ic_leaderboard)
                itemView.findViewById<AppCompatTextView>(R.id.sideMenuTextView).apply {
                    setText(R.string.app_leaderboards_menu)
                }
                itemView.setOnClickListener(object : OnSingleClickListener(1500) {
                    override fun onSingleClick(v: View?) {
                        // The country-leaderboard flag is read inside the handler, so a
                        // configuration change after binding still takes effect on the next tap.
                        sideMenuContract.openLeaderboard(AppConfiguration.instance().isCountryLeaderboardEnabled)
                    }
                })
            }
            SideMenuViewType.WALLET -> {
                val walletView = itemView.findViewById<EmojiAppCompatTextView>(
                    R.id.etvCoinsCount)
                // The total is turned into a string before formatting, and the same literal string
                // fills the second placeholder, so the layout text depends only on app_menu_coins.
                walletView.text = itemView.resources.getString(
                    R.string.app_menu_coins,
                    UserManager().getUser().getWallet().getTotal().toString(),
                    "\ud83d\udd25")
                itemView.setOnClickListener(object : OnSingleClickListener(1500) {
                    override fun onSingleClick(v: View?) {
                        sideMenuContract.openWallet()
                    }
                })
            }
            SideMenuViewType.ONLINE -> {
                itemView.setOnClickListener(object : OnSingleClickListener(1500) {
                    override fun onSingleClick(v: View?) {
                        sideMenuContract.openOnlineDialog()
                    }
                })
                itemView.findViewById<OnlineStatusTextView>(R.id.slide_menu_online_view).apply {
                    // The user's showOnlineStatus flag is copied into the view once per bind.
                    setIsOnline(UserManager().getUser().showOnlineStatus, false)
                }
            }
            SideMenuViewType.LANGUAGE -> {
                // The stored language code is mapped to a display value by LanguageUtils, and that
                // value is what the title shows.
                val language = LanguageUtils.instance().getLanguageByCode(AppPreferences.instance().userLanguage)
                itemView.findViewById<AppCompatTextView>(R.id.tvSideLanguageTitle).apply {
                    setText(language)
                }
                itemView.setOnClickListener(object : OnSingleClickListener(1500) {
                    override fun onSingleClick(v: View?) {
                        sideMenuContract.openLanguageDialog()
                    }
                })
            }
            SideMenuViewType.SETTINGS -> {
                itemView.setOnClickListener(object : OnSingleClickListener(1500) {
                    override fun onSingleClick(v: View?) {
                        sideMenuContract.openSettingsScreen()
                    }
                })
            }
            SideMenuViewType.ADS_FREE_MODE -> {
                // This branch only tints the badge's background and sets no click listener on the
                // row.
                val adsFreeModeContainer = itemView.findViewById<TextView>(R.id.invitesAmount)
                val context = itemView.context
                ThemeUtils.applyThemeColorFilter(context, adsFreeModeContainer.background)
            }
            SideMenuViewType.REWARDED_INVITES -> {
                val context = itemView.context
                val inviteButton = itemView.findViewById<TextView>(R.id.rewardedInvitesButton)
                ThemeUtils.applyThemeColorFilter(context, inviteButton.background)
                val sideBarRewardedInvitesMessage =
                    itemView.findViewById<TextView>(R.id.sideBarRewardedInvitesMessage)
                // The template takes four arguments in order: coins per invite, the literal
                // string, the maximum coins, and the same literal again.
                sideBarRewardedInvitesMessage.text = context.getString(
                    R.string.onboarding_quests_second_message_template,
                    AppConfiguration.instance().getRewardedInvitesCoinsAmount(),
                    "\ud83d\udd25",
                    AppConfiguration.instance().getRewardedInvitesMaxCoinsAmount(),
                    "\ud83d\udd25"
                )
                itemView.setOnClickListener(object : OnSingleClickListener(1500) {
                    override fun onSingleClick(v: View?) {
                        // Unlike the other rows, this tap skips the contract and sends the invite
                        // straight through a new InviteManager, using the row's context and the
                        // sidebar invite type.
                        InviteManager(itemView.context).sendInvite(InviteType.INVITE_FOR_COINS_SIDEBAR)

                    }
                })
            }
            SideMenuViewType.GIFTS -> {
                itemView.findViewById<AppCompatTextView>(R.id.sideMenuTextView).apply {
                    // The title comes from the model, unlike MARKET and LEADERBOARD, whose icon
                    // and text are fixed here.
                    setText(model.getTitleResource())
                }
                itemView.setOnClickListener(object : OnSingleClickListener(1500) {
                    override fun onSingleClick(v: View?) {
                        sideMenuContract.openGiftsScreen()
                    }
                })
            }
            SideMenuViewType.MENU_ITEM_TEXT -> {
                itemView.findViewById<AppCompatTextView>(R.id.sideMenuTextView).apply {
                    setText(model.getTitleResource())
                }
                itemView.setOnClickListener(object : OnSingleClickListener(1500) {
                    override fun onSingleClick(v: View?) {
                        // For plain text rows, urlResourceId is handed to the contract as the link
                        // to open, so the same model field means a link here and a mood id in the
                        // MOOD branch.
                        sideMenuContract.openLinkScreen(model.urlResourceId)
                    }
                })
            }
            SideMenuViewType.HEADER -> {
                // The user is read once and captured by the click handlers below, so they pass the
                // URLs that held when the header was bound, not ones changed later.
                val user = UserManager().getUser()
                val background = itemView.findViewById<ImageView>(R.id.ivSideUserProfileBackground)
                val avatar = itemView.findViewById<ImageView>(R.id.ivSideUserAvatar)
                val logoutView = itemView.findViewById<TextView>(R.id.tvSideLogout)
                // Each image view's current drawable is passed along with the URL into the
                // ImageLoader call.
                ImageLoader.loadRoundedAvatarImage(avatar, user.getAvatarUrl(), avatar.drawable)
                ImageLoader.loadDimmedBackgroundImage(background, user.getBackgroundUrl(), background.drawable)
                itemView.findViewById<AppCompatTextView>(R.id.tvSideUsername).apply {
                    setText(user.getFullName())
                }
                itemView.findViewById<AppCompatTextView>(R.id.tvSideUserId).apply {
                    setText(user.getUidWithPrefix())
                }

                // Logout uses a plain listener without the single-click wrapper, so every tap
                // reaches sideMenuContract.logOut.
                logoutView.setOnClickListener(View.OnClickListener { sideMenuContract.logOut() })

                background.setOnClickListener(object : OnSingleClickListener(1500) {
                    override fun onSingleClick(v: View?) {
                        // The background and avatar pickers share one contract method; only the
                        // URL and the upload object passed to it tell them apart.
                        sideMenuContract.openUserProfileMediaPicker(user.getBackgroundUrl(), BackgroundUpload())
                    }
                })

                avatar.setOnClickListener(object : OnSingleClickListener(1500) {
                    override fun onSingleClick(v: View?) {
                        sideMenuContract.openUserProfileMediaPicker(user.getAvatarUrl(), AvatarUpload())
                    }
                })
            }
        }
    }
}
