/*
 * Shows one switch row per social network and sends the chosen sharing flags to the server when
 * the screen pauses. The fragment builds SharingSetting items from ShareHelper's current state,
 * and the adapter binds each item to a row. Each switch listener changes its item's enabled flag,
 * tells the host activity through SharingSettingsUiContract, or starts a connection through
 * ShareHelper. A change flag shared by the listeners and onPause decides whether an update request
 * is sent, and that request's callback clears the flag. The host activity must implement both the
 * contract and OnResultSubscriptionActivity, because onAttach and onCreate cast to them.
 */
package com.evverel.answering

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.configuration.ShareSettingsHelper
import com.evverel.core.fragment.BaseFragment
import com.evverel.core.storage.LocalStorage
import com.evverel.model.domain.settings.ShareSettings
import com.evverel.network.error.APIError
import com.evverel.network.request.settings.UpdateSharingSettingsRequest
import com.evverel.network.response.settings.SocialSettingsResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.social.OnResultSubscriptionActivity
import com.evverel.social.SocialNetwork
import com.evverel.social.SocialNetworkConnector
import com.evverel.social.share.ShareHelper
import org.koin.android.ext.android.inject

class SharingSettingsFragment : BaseFragment() {
    /**
     * The host activity receives these calls when Facebook or VK sharing is switched; Twitter
     * changes are written to local storage instead.
     */
    interface SharingSettingsUiContract {
        fun vkSharingSelected(isSelected: Boolean)
        fun facebookSharingSelected(isSelected: Boolean)
    }

    private lateinit var adapter: SharingSettingsAdapter
    private lateinit var recyclerView: RecyclerView
    private var uiContract: SharingSettingsUiContract? = null
    /**
     * Set by any switch change and by a successful connection; onPause only contacts the server
     * while it is true, and only the update request's callback sets it back to false.
     */
    private var userSharingSettingsChanged = false

    private lateinit var shareHelper: ShareHelper

    private val localStorage: LocalStorage by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement the contract.
        uiContract = context as SharingSettingsUiContract
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so that it exists before onViewCreated reads its share-enabled flags
        // through createSharingItems.
        shareHelper = ShareHelper(lifecycleActivity as OnResultSubscriptionActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sharing_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.sharingSettingsRV)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = SharingSettingsAdapter(createSharingItems())
        recyclerView.adapter = adapter
    }

    /**
     * Items are ordered Facebook, then Twitter only when the app configuration enables it, then
     * VK, and each starts with ShareHelper's current flag. With Twitter disabled the list has two
     * items, so isSharedForTwitter later returns null.
     */
    private fun createSharingItems(): List<SharingSetting> {
        val items: ArrayList<SharingSetting> = ArrayList<SharingSetting>()
        items.add(SharingSetting(SocialNetwork.FACEBOOK, R.drawable.facebook_action, R.string.settings_services_s_facebook, shareHelper.isFacebookShareEnabled))
        if (AppConfiguration.instance().isTwitterSharingEnabled) {
            items.add(SharingSetting(SocialNetwork.TWITTER, R.drawable.twitter_action, R.string.settings_services_s_twitter, shareHelper.isTwitterShareEnabled))
        }
        items.add(SharingSetting(SocialNetwork.VK, R.drawable.vk_action, R.string.settings_services_s_vkcom, shareHelper.isVkShareEnabled))

        return items
    }

    private inner class SharingSettingsAdapter(private val sharingItems: List<SharingSetting>) : RecyclerView.Adapter<SharingSettingViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharingSettingViewHolder {
            return SharingSettingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sharing_settings, parent, false))
        }

        override fun getItemCount(): Int {
            return sharingItems.size
        }

        override fun onBindViewHolder(holder: SharingSettingViewHolder, position: Int) {
            holder.applyData(sharingItems[position])
        }

        /**
         * Returns null when the list has no item for the network, and that null is passed
         * unchanged into the settings update.
         */
        fun isSharedForFacebook(): Boolean? {
            return sharingItems.firstOrNull { it.socialNetwork === SocialNetwork.FACEBOOK }?.enabled
        }

        fun isSharedForVK(): Boolean? {
            return sharingItems.firstOrNull { it.socialNetwork === SocialNetwork.VK }?.enabled
        }

        fun isSharedForTwitter(): Boolean? {
            return sharingItems.firstOrNull { it.socialNetwork === SocialNetwork.TWITTER }?.enabled
        }
    }

    private inner class SharingSettingViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        private val sharingSettingIcon: ImageView
        private val sharingSettingTitle: AppCompatTextView
        val sharingSettingStatus: AppCompatTextView
        private val sharingSettingSwitch: SwitchCompat
        /**
         * Rows are recycled, so each bind sets a new listener and later toggles act on the item
         * currently shown in this row.
         */
        fun applyData(item: SharingSetting) {
            sharingSettingIcon.setImageResource(item.iconResId)
            sharingSettingTitle.setText(item.titleResId)
            sharingSettingStatus.setText(if (item.enabled) R.string.settings_services_s_disconnect else R.string.settings_services_s_connect)
            sharingSettingSwitch.isChecked = item.enabled
            // When a switch turns on, Facebook is enabled at once, but Twitter and VK only start
            // connecting, and their item stays disabled until onConnected runs. The status text
            // switches to the disconnect label in every turned-on case, even before a connection
            // succeeds.
            sharingSettingSwitch.setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean ->
                userSharingSettingsChanged = true
                if (isChecked) {
                    when (item.socialNetwork) {
                        SocialNetwork.FACEBOOK -> {
                            item.enabled = true
                            uiContract?.facebookSharingSelected(true)
                        }
                        SocialNetwork.TWITTER -> {
                            // The switch is passed along so that onError can turn it back off. The
                            // Twitter auto-share flag on the next line is set to true before the
                            // connection result is known.
                            shareHelper.enableTwitterSharing(getOnSocialNetworkConnectedListener(item, compoundButton as SwitchCompat))
                            localStorage.isTwitterAutoShareAllowed = true
                        }
                        SocialNetwork.VK -> shareHelper.enableVkSharing(getOnSocialNetworkConnectedListener(item, compoundButton as SwitchCompat))
                        else -> {
                        }
                    }
                    sharingSettingStatus.setText(R.string.settings_services_s_disconnect)
                } else {
                    item.enabled = false
                    sharingSettingStatus.setText(R.string.settings_services_s_connect)
                    when (item.socialNetwork) {
                        SocialNetwork.FACEBOOK -> uiContract?.facebookSharingSelected(false)
                        SocialNetwork.TWITTER -> localStorage.isTwitterAutoShareAllowed = false
                        SocialNetwork.VK -> uiContract?.vkSharingSelected(false)
                        else -> {
                        }
                    }
                }
            }
        }

        init {
            sharingSettingIcon = convertView.findViewById<ImageView>(R.id.sharingSettingIcon)
            sharingSettingTitle = convertView.findViewById<AppCompatTextView>(R.id.sharingSettingTitle)
            sharingSettingStatus = convertView.findViewById<AppCompatTextView>(R.id.sharingSettingStatus)
            sharingSettingSwitch = convertView.findViewById<SwitchCompat>(R.id.sharingSettingSwitch)
        }
    }

    /**
     * Builds the callback used for Twitter and VK connection attempts, and only VK reports its
     * outcome to the host.
     */
    private fun getOnSocialNetworkConnectedListener(sharingSetting: SharingSetting,
                                                    socialNetworkSwitch: SwitchCompat): SocialNetworkConnector.OnConnectedListener {
        return object : SocialNetworkConnector.OnConnectedListener {
            override fun onConnected() {
                sharingSetting.enabled = true
                // Sets the change flag again so the newly connected state is sent on pause.
                userSharingSettingsChanged = true
                if(sharingSetting.socialNetwork === SocialNetwork.VK) {
                    uiContract?.vkSharingSelected(true)
                }
            }

            // Connecting failed: report the error and turn the switch back off
            override fun onError(error: APIError) {
                showMessage(getString(error.errorMessageResource))
                // If the row still carries this item's listener, unchecking the switch runs that
                // listener's turned-off branch. That branch disables the item, resets the status
                // text and, for VK, calls vkSharingSelected(false) a second time.
                socialNetworkSwitch.isChecked = false
                if(sharingSetting.socialNetwork === SocialNetwork.VK) {
                    uiContract?.vkSharingSelected(false)
                }
            }
        }
    }

    /**
     * enabled is mutable because the switch listeners and the connection callbacks both update it.
     * The adapter rows and the update request read these same instances.
     */
    data class SharingSetting (
        val socialNetwork: SocialNetwork,
        @field:DrawableRes
        val iconResId: Int,
        @field:StringRes
        val titleResId: Int,
        var enabled: Boolean)

    /**
     * The update is sent only if something changed since the last response came back, so a pause
     * with no change makes no request.
     */
    override fun onPause() {
        super.onPause()
        if (userSharingSettingsChanged) {
            updateUserPreferencesOnServer()
        }
    }

    fun showMessage(message: String?) {
        val toast: Toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        // Places the toast at the top centre, pushed down by the topToastTopOffset dimension.
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, resources.getDimensionPixelOffset(R.dimen.topToastTopOffset))
        toast.show()
    }

    private fun updateUserPreferencesOnServer() {
        // The flag is cleared inside the response callback rather than before the request runs, so
        // it stays true until that callback executes.
        if (userSharingSettingsChanged) {
            val request = UpdateSharingSettingsRequest(generateSettingsUpdateRequest()) { responseWrapper: ResponseWrapper<SocialSettingsResponse> ->
                userSharingSettingsChanged = false
                // ShareSettingsHelper is only re-initialized when the wrapper carries a result.
                responseWrapper.result?.let { ShareSettingsHelper.initialize(it.settings) }
            }
            request.execute()
        }
    }

    companion object {
        fun newInstance(): SharingSettingsFragment {
            return SharingSettingsFragment()
        }
    }

    /**
     * Starts from ShareSettingsHelper's current configuration and overwrites its three share flags
     * with the items' values. A network that has no item in the list is set to null.
     */
    private fun generateSettingsUpdateRequest(): ShareSettings {
        val configuration = ShareSettingsHelper.getConfiguration()
        configuration.setFacebookShare(adapter.isSharedForFacebook())
        configuration.setTwitterShare(adapter.isSharedForTwitter())
        configuration.setVkShare(adapter.isSharedForVK())
        return configuration
    }
}
