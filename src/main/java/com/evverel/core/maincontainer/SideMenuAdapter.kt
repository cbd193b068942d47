/*
 * Drives the side menu list as a RecyclerView adapter, where each SideMenuModel's type picks both
 * the layout that is inflated and the branch that binds it. Binding reads the current user from
 * userManager every time, so asking for a rebind is enough to show fresh profile data. When the
 * header, mood, online, wallet and VIP plus rows are bound, the view holder stores their models in
 * adapter fields. updateAfterUserUpdate, updateMoodId and updateVipDirectNotificationsCount then
 * find those stored models by indexOf and ask for only those rows to be redrawn, so they affect
 * only rows that have been bound at least once.
 */
package com.evverel.core.maincontainer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.maincontainer.slidemenu.SideMenuContract
import com.evverel.core.upload.BackgroundUpload
import com.evverel.core.user.UserManager
import com.evverel.core.view.MoodImageView
import com.evverel.core.view.OnlineStatusTextView
import com.evverel.extensions.setVisible
import com.evverel.features.vipprogress.direct.VipDirectMessagesManager
import com.evverel.model.domain.user.User
import com.evverel.util.loadDimmedBackgroundImage
import com.evverel.util.loadRoundedAvatarImage
import com.evverel.util.LanguageUtils
import com.evverel.util.click.OnSingleClickListener

/**
 * itemList is a public var and is edited in place by updateVipProgramItemIfNeed, so any outside
 * change to it must be followed by the matching notify call to keep the RecyclerView in step.
 */
class SideMenuAdapter(
    var itemList: MutableList<SideMenuModel>,
    private val sideMenuContract: SideMenuContract,
    private val appConfiguration: AppConfiguration,
    private val userManager: UserManager,
    private val vipDirectManager: VipDirectMessagesManager
) : RecyclerView.Adapter<SideMenuAdapter.SideMenuViewHolder>() {

    /**
     * These five fields start null and are filled by applyData the first time the matching row is
     * bound; the update methods use them to find rows without searching by type.
     */
    private var headerItem: SideMenuModel? = null
    private var moodItem: SideMenuModel? = null
    private var onlineItem: SideMenuModel? = null
    private var walletItem: SideMenuModel? = null
    private var vipPlusItem: SideMenuModel? = null

    /**
     * Chooses a layout from the view type ordinal that getItemViewType returns. LEADERBOARD and
     * MARKET share the icon layout and only differ in what applyData puts into it. Types not
     * listed here, such as MENU_ITEM_TEXT, GIFTS and AD_DEBUGGER, fall through to sidemenu_item,
     * whose tvSideTitle their bind branches fill.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SideMenuViewHolder =
        LayoutInflater.from(parent.context).let { layoutInflater ->
            when {
                viewType == SideMenuViewType.HEADER.ordinal ->
                    SideMenuViewHolder(layoutInflater.inflate(R.layout.sidemenu_header_item, parent, false))

                viewType == SideMenuViewType.WALLET.ordinal ->
                    SideMenuViewHolder(layoutInflater.inflate(R.layout.sidemenu_wallet_item, parent, false))

                viewType == SideMenuViewType.VIP_PLUS.ordinal ->
                    SideMenuViewHolder(layoutInflater.inflate(R.layout.sidemenu_item_with_counter, parent, false))

                viewType == SideMenuViewType.LEADERBOARD.ordinal ->
                    SideMenuViewHolder(layoutInflater.inflate(R.layout.sidemenu_item_with_icon, parent, false))

                viewType == SideMenuViewType.MARKET.ordinal ->
                    SideMenuViewHolder(layoutInflater.inflate(R.layout.sidemenu_item_with_icon, parent, false))

                viewType == SideMenuViewType.SETTINGS.ordinal ->
                    SideMenuViewHolder(layoutInflater.inflate(R.layout.sidemenu_settings_item, parent, false))

                viewType == SideMenuViewType.MOOD.ordinal ->
                    SideMenuViewHolder(layoutInflater.inflate(R.layout.sidemenu_mood_item, parent, false))

                viewType == SideMenuViewType.LANGUAGE.ordinal ->
                    SideMenuViewHolder(layoutInflater.inflate(R.layout.sidemenu_language_item, parent, false))

                viewType == SideMenuViewType.ONLINE.ordinal ->
                    SideMenuViewHolder(layoutInflater.inflate(R.layout.sidemenu_online_item, parent, false))

                else -> SideMenuViewHolder(layoutInflater.inflate(R.layout.sidemenu_item, parent, false))
            }
        }

    override fun getItemCount() = itemList.size

    /**
     * Passes userManager.user at bind time, so notifyItemChanged on a row redraws it with the
     * latest user data.
     */
    override fun onBindViewHolder(holder: SideMenuViewHolder, position: Int) {
        holder.applyData(itemList[position], sideMenuContract, userManager.user)
    }

    /**
     * Uses the enum ordinal so onCreateViewHolder can compare it against SideMenuViewType
     * ordinals; the two methods must agree on this encoding.
     */
    override fun getItemViewType(pos: Int) = itemList[pos].type.ordinal

    inner class SideMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Every branch that sets a click listener replaces the previous one, which matters because
         * recycled holders can carry listeners left over from another row.
         */
        fun applyData(model: SideMenuModel, sideMenuContract: SideMenuContract, currentUser: User) {
            when (model.type) {
                SideMenuViewType.MENU_ITEM_TEXT -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvSideTitle).setText(model.titleResource)

                    itemView.setOnClickListener(object : OnSingleClickListener(OnSingleClickListener.LENGTH_LONG) {
                        override fun onSingleClick(v: View) = sideMenuContract.openLinkScreen(model.urlResourceId)
                    })

                }
                // Stores the model so updateAfterUserUpdate can rebind this row after the user's
                // online visibility changes.
                SideMenuViewType.ONLINE -> {
                    onlineItem = model

                    itemView.setOnClickListener(object : OnSingleClickListener(OnSingleClickListener.LENGTH_LONG) {
                        override fun onSingleClick(v: View) = sideMenuContract.openOnlineDialog()
                    })

                    itemView.findViewById<OnlineStatusTextView>(R.id.sideMenuOnlineStatus)
                        .setIsOnline(currentUser.showOnlineStatus, false)

                }
                SideMenuViewType.GIFTS -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvSideTitle).setText(model.titleResource)

                    itemView.setOnClickListener(object : OnSingleClickListener(OnSingleClickListener.LENGTH_LONG) {
                        override fun onSingleClick(v: View) = sideMenuContract.openGiftsScreen()
                    })
                }
                // Reads the language name from the LanguageUtils singleton during binding, so the
                // shown name changes only when this row is bound again.
                SideMenuViewType.LANGUAGE -> {
                    val currentLanguageName = LanguageUtils.instance().currentLanguageName
                    itemView.findViewById<AppCompatTextView>(R.id.tvSideLanguageTitle).text = currentLanguageName

                    itemView.setOnClickListener(object : OnSingleClickListener(OnSingleClickListener.LENGTH_LONG) {
                        override fun onSingleClick(v: View) = sideMenuContract.openLanguageDialog()
                    })
                }
                SideMenuViewType.SETTINGS -> {
                    itemView.setOnClickListener(object : OnSingleClickListener(OnSingleClickListener.LENGTH_LONG) {
                        override fun onSingleClick(v: View) = sideMenuContract.openSettingsScreen()
                    })
                }
                // Stores the model so a user update can refresh the coin count; the text is built
                // from a format string that takes the wallet total as a string plus a fixed emoji
                // suffix.
                SideMenuViewType.WALLET -> {
                    walletItem = model
                    itemView.findViewById<EmojiAppCompatTextView>(R.id.etvCoinsCount).text =
                        itemView.resources.getString(
                            R.string.market_sidemenu_coins_format,
                            currentUser.wallet.total.toString(),
                            "\uD83D\uDD25"
                        )

                    itemView.setOnClickListener(object : OnSingleClickListener(OnSingleClickListener.LENGTH_LONG) {
                        override fun onSingleClick(v: View) = sideMenuContract.openWallet()
                    })
                }
                SideMenuViewType.LEADERBOARD -> {
                    itemView.findViewById<ImageView>(R.id.sideMenuIcon).setImageResource(R.drawable.ic_side_menu_leaderboard)
                    itemView.findViewById<AppCompatTextView>(R.id.sideMenuTitle).setText(R.string.main_leaderboard)

                    itemView.setOnClickListener(object : OnSingleClickListener(OnSingleClickListener.LENGTH_LONG) {
                        // The country leaderboard flag is read from the AppConfiguration singleton
                        // at click time, not when the row is bound.
                        override fun onSingleClick(v: View) =
                            sideMenuContract.openLeaderboard(AppConfiguration.instance().isCountryLeaderboardEnabled)
                    })
                }

                SideMenuViewType.VIP_PLUS -> {
                    // Stores the model so updateVipDirectNotificationsCount and
                    // updateVipProgramItemIfNeed can reach this row.
                    vipPlusItem = model

                    itemView.findViewById<ImageView>(R.id.sideMenuIcon).setImageResource(R.drawable.ic_vip_progress_side_menu)
                    itemView.findViewById<AppCompatTextView>(R.id.sideMenuTitle).setText(R.string.inbox_question_vip_plus)

                    itemView.setOnClickListener(object : OnSingleClickListener(OnSingleClickListener.LENGTH_LONG) {
                        override fun onSingleClick(v: View) = sideMenuContract.openVipProgress()
                    })

                    // The counter is hidden again when the count is zero or less, because a
                    // recycled holder may still show an earlier value. For example, a count of 3
                    // shows "3" and a count of 0 hides the badge.
                    val directMessagesCounterView: AppCompatTextView = itemView.findViewById(R.id.notificationCounter)
                    if (vipDirectManager.vipDirectMessagesCounter > 0) {
                        directMessagesCounterView.setVisible(true)
                        directMessagesCounterView.text = vipDirectManager.vipDirectMessagesCounter.toString()
                    } else directMessagesCounterView.setVisible(false)
                }

                SideMenuViewType.MARKET -> {
                    itemView.findViewById<ImageView>(R.id.sideMenuIcon).setImageResource(R.drawable.ic_market)
                    itemView.findViewById<AppCompatTextView>(R.id.sideMenuTitle).setText(R.string.market_title_text)

                    itemView.setOnClickListener(object : OnSingleClickListener(OnSingleClickListener.LENGTH_LONG) {
                        override fun onSingleClick(v: View) = sideMenuContract.openMarketScreen()
                    })
                }
                SideMenuViewType.MOOD -> {
                    moodItem = model
                    val miSideUserMood = itemView.findViewById<MoodImageView>(R.id.miSideUserMood)
                    // -1 means no override: the row shows the user's own emoodjiId. Any other
                    // value comes from updateMoodId, for example a picked mood 12 shown before the
                    // user object is updated.
                    if (model.urlResourceId == -1) {
                        miSideUserMood.setMoodById(currentUser.emoodjiId)
                    } else {
                        miSideUserMood.setMoodById(model.urlResourceId)
                    }

                    itemView.setOnClickListener(object : OnSingleClickListener(OnSingleClickListener.LENGTH_LONG) {
                        override fun onSingleClick(v: View) = sideMenuContract.openMoodPickScreen()
                    })
                }
                // Stores the header model so updateAfterUserUpdate can reload the avatar,
                // background, name and id.
                SideMenuViewType.HEADER -> {
                    headerItem = model
                    val ivUserBackground = itemView.findViewById<ImageView>(R.id.ivSideUserProfileBackground)
                    val imUserAvatar = itemView.findViewById<ImageView>(R.id.ivSideUserAvatar)
                    val tvLogOut = itemView.findViewById<AppCompatTextView>(R.id.tvSideLogout)

                    // The current drawable is passed in when loading, so the image already on
                    // screen is kept while the new one loads during a rebind.
                    loadRoundedAvatarImage(
                        imUserAvatar, currentUser.avatarUrl,
                        imUserAvatar.drawable
                    )

                    loadDimmedBackgroundImage(
                        ivUserBackground, currentUser.backgroundUrl,
                        ivUserBackground.drawable
                    )
                    val tvUsername = itemView.findViewById<AppCompatTextView>(R.id.tvSideUsername)
                    tvUsername.text = currentUser.fullName
                    val tvUserId = itemView.findViewById<AppCompatTextView>(R.id.tvSideUserId)
                    tvUserId.text = currentUser.getUidWithPrefix()

                    // One debounced listener is shared by the name, id and avatar views, so all
                    // three open the user's own profile.
                    val selfProfileClickListener = object : OnSingleClickListener(OnSingleClickListener.LENGTH_LONG) {
                        override fun onSingleClick(view: View?) {
                            sideMenuContract.openSelfProfile()
                        }
                    }

                    tvUsername.setOnClickListener(selfProfileClickListener)
                    tvUserId.setOnClickListener(selfProfileClickListener)
                    imUserAvatar.setOnClickListener(selfProfileClickListener)

                    // Log out uses a plain click listener, so unlike the other actions it has no
                    // OnSingleClickListener debounce.
                    tvLogOut.setOnClickListener { sideMenuContract.logOut() }

                    // Tapping the background opens the media picker with the current background
                    // URL and a new BackgroundUpload for each tap.
                    ivUserBackground.setOnClickListener(object : OnSingleClickListener(OnSingleClickListener.LENGTH_LONG) {
                        override fun onSingleClick(v: View) =
                            sideMenuContract.openUserProfileMediaPicker(currentUser.backgroundUrl,
                                BackgroundUpload())
                    })
                }

                SideMenuViewType.AD_DEBUGGER -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvSideTitle).setText(model.titleResource)
                    itemView.setOnClickListener(object : OnSingleClickListener(OnSingleClickListener.LENGTH_LONG) {
                        override fun onSingleClick(v: View) = sideMenuContract.openAdMediationDebugger()
                    })
                }

                else -> {
                    // Do Nothing
                }
            }
        }
    }

    /**
     * Call after the user object changes. It rebinds the header, mood and online rows, rebinds the
     * wallet row only while the coins icon setting is enabled, and checks the VIP plus row only
     * when VIP progress is enabled and that row has been bound.
     */
    fun updateAfterUserUpdate() {
        headerItem?.let { notifyItemChanged(findDataItemPosition(it)) }
        moodItem?.let {
            // Resets the mood override to -1 before the rebind, so the row goes back to showing
            // the user's stored emoodjiId.
            it.urlResourceId = -1
            notifyItemChanged(findDataItemPosition(it))
        }

        onlineItem?.let { notifyItemChanged(findDataItemPosition(it)) }

        if (appConfiguration.isCoinsIconOnMainScreenEnabled) {
            walletItem?.let { notifyItemChanged(findDataItemPosition(it)) }
        }

        if (appConfiguration.isVipProgressEnabled && vipPlusItem != null) updateVipProgramItemIfNeed()
    }

    // Adds or removes the VIP plus item right above the settings item depending on the user's VIP sale state
    private fun updateVipProgramItemIfNeed() {
        // Finds the first SETTINGS row, because the VIP plus row is expected directly above it.
        var settingsItemPosition = -1
        for ((index, item) in itemList.withIndex()) {
            if (item.type == SideMenuViewType.SETTINGS) {
                settingsItemPosition = index
                break
            }
        }
        // Example: with settings at index 7, index 6 is checked. This needs a SETTINGS item at
        // index 1 or higher; otherwise the index here is negative and the lookup below throws.
        val vipPlusItemPosition = settingsItemPosition - 1
        val isVipPlusPresented: Boolean = itemList[vipPlusItemPosition].type == SideMenuViewType.VIP_PLUS
        // Result table: present and isVipSale true gives a removal; absent and isVipSale false
        // gives an insertion; the other two cases leave the list unchanged.
        val isMustBeRemoved = isVipPlusPresented && userManager.user.isVipSale()
        val isMustBeAdded = !isVipPlusPresented && !userManager.user.isVipSale()
        if (isMustBeRemoved) {
            itemList.removeAt(vipPlusItemPosition)
            notifyItemRemoved(vipPlusItemPosition)
        } else if (isMustBeAdded) {
            // Inserting at the settings index pushes settings down by one. The new model becomes
            // vipPlusItem only after it is bound.
            itemList.add(settingsItemPosition, SideMenuModel(SideMenuViewType.VIP_PLUS))
            notifyItemInserted(settingsItemPosition)
        }
    }

    /**
     * Must only be called after the mood row has been bound, because it asserts that moodItem is
     * non-null. It stores the picked id as an override that applyData shows instead of the user's
     * mood.
     */
    fun updateMoodId(resourceId: Int) {
        val moodItem = moodItem!!
        moodItem.urlResourceId = resourceId
        notifyItemChangedByPosition(findDataItemPosition(moodItem))
    }

    /**
     * Rebinds the VIP plus row so applyData reads the latest vipDirectMessagesCounter; it does
     * nothing while VIP progress is disabled or before that row has been bound.
     */
    fun updateVipDirectNotificationsCount() {
        if (appConfiguration.isVipProgressEnabled) {
            vipPlusItem?.let { notifyItemChangedByPosition(findDataItemPosition(it)) }
        }
    }

    /**
     * indexOf compares with equals and returns -1 when the model is no longer in itemList, for
     * example after the VIP plus row was removed.
     */
    private fun findDataItemPosition(item: SideMenuModel) = itemList.indexOf(item)

    /**
     * Skips the notify when the position is -1, so a stored model that has left the list does not
     * trigger an update.
     */
    private fun notifyItemChangedByPosition(dataPosition: Int) {
        if (dataPosition > -1) notifyItemChanged(dataPosition)
    }

}
