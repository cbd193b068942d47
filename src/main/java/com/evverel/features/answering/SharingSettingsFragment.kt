/*
 * Shows one switch per social network for sharing answers and sends the chosen flags to the server
 * when the screen pauses. createSharingItems builds the rows from AppConfiguration and ShareHelper
 * state, and SharingSettingsAdapter binds each row through SharingSettingViewHolder. A toggle
 * updates the row's SharingSetting, reports to the host through SharingSettingsUiContract and sets
 * userSharingSettingsChanged. onPause then copies the adapter's flags into ShareSettingsHelper's
 * configuration and sends an UpdateSharingSettingsRequest. The host activity must implement
 * SharingSettingsUiContract and be an OnResultSubscriptionActivity, because both are cast without
 * checks.
 */
package com.evverel.features.answering

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.configuration.local.ShareSettingsHelper
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.fragment.BaseFragment
import com.evverel.features.social.OnResultSubscriptionActivity
import com.evverel.features.social.SocialNetwork
import com.evverel.features.social.SocialNetworkConnector
import com.evverel.features.social.share.ShareHelper
import com.evverel.model.domain.settings.ShareSettings
import com.evverel.network.error.APIError
import com.evverel.network.request.settings.UpdateSharingSettingsRequest
import com.evverel.network.response.settings.SocialSettingsResponse
import com.evverel.storage.prefs.LocalStorage
import org.koin.android.ext.android.inject

class SharingSettingsFragment : BaseFragment() {

    companion object {
        fun newInstance(): SharingSettingsFragment {
            return SharingSettingsFragment()
        }
    }

    private lateinit var shareHelper: ShareHelper
    var uiContract: SharingSettingsUiContract? = null
    /**
     * Set by any switch change or successful connect, and cleared only inside the server response
     * callback, so a request whose callback never runs leaves it set and the next onPause sends
     * the settings again.
     */
    private var userSharingSettingsChanged = false

    private val localStorage: LocalStorage by inject()
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SharingSettingsAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host does not implement the contract.
        uiContract = context as SharingSettingsUiContract
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `!!` throws if the fragment has no activity. This runs in onCreate so that
        // shareHelper is ready before onViewCreated calls createSharingItems.
        shareHelper = ShareHelper((activity as OnResultSubscriptionActivity?)!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_sharing_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.sharingSettingsRV)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = SharingSettingsAdapter(createSharingItems())
        recyclerView.adapter = adapter
    }

    /**
     * Rows come in the fixed order Facebook, Twitter, VK, each starting from ShareHelper's current
     * state. VK is always added, so with Twitter sharing off in the configuration the list is
     * Facebook, VK.
     */
    private fun createSharingItems(): List<SharingSetting> {
        val items = mutableListOf<SharingSetting>()
        val configuration = AppConfiguration.instance()

        if (configuration.isFacebookShareEnabled) {
            items.add(
                SharingSetting(
                    SocialNetwork.FACEBOOK,
                    R.drawable.facebook_action,
                    R.string.settings_services_s_facebook,
                    shareHelper.isFacebookShareEnabled()
                )
            )
        }

        if (configuration.isTwitterSharingEnabled) {
            items.add(
                SharingSetting(
                    SocialNetwork.TWITTER,
                    R.drawable.twitter_action,
                    R.string.settings_services_s_twitter,
                    shareHelper.isTwitterShareEnabled()
                )
            )
        }

        items.add(
            SharingSetting(
                SocialNetwork.VK,
                R.drawable.vk_action,
                R.string.settings_services_s_vkcom,
                shareHelper.isVkShareEnabled()
            )
        )

        return items
    }

    override fun onPause() {
        super.onPause()
        if (userSharingSettingsChanged) {
            updateUserPreferencesOnServer()
        }
    }

    /**
     * enabled is changed in place by the view holder and the connect listener, and the adapter
     * reads it when the request is built, so these objects are the only record of the user's
     * choices.
     */
    data class SharingSetting(
        val socialNetwork: SocialNetwork,
        @DrawableRes val iconResId: Int,
        @StringRes val titleResId: Int,
        var enabled: Boolean
    )

    /**
     * Used only for Twitter and VK, whose switches turn the item on only after the connect flow
     * reports back.
     */
    private fun getOnSocialNetworkConnectedListener(
        setting: SharingSetting,
        compat: SwitchCompat
    ): SocialNetworkConnector.OnConnectedListener {
        return object : SocialNetworkConnector.OnConnectedListener {

            override fun onConnected() {
                // Twitter success does not notify uiContract; only VK is reported here.
                setting.enabled = true
                userSharingSettingsChanged = true
                if (setting.socialNetwork == SocialNetwork.VK) {
                    uiContract?.vkSharingSelected(true)
                }
            }

            override fun onError(error: APIError) {
                showMessage(getString(error.errorMessageResource))
                // Unchecking the switch fires its checked-change listener, which sets the item's
                // enabled flag to false and sets the status text back to the connect label.
                compat.isChecked = false
                if (setting.socialNetwork == SocialNetwork.VK) {
                    uiContract?.vkSharingSelected(false)
                }
            }
        }
    }

    fun showMessage(message: String) {
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        // Puts the toast at the top of the screen, pushed down by the topToastTopOffset dimension.
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0,
            resources.getDimensionPixelOffset(R.dimen.topToastTopOffset))
        toast.show()
    }

    private fun updateUserPreferencesOnServer() {
        if (userSharingSettingsChanged)
            // The callback clears the flag whatever the result holds. A null result leaves
            // ShareSettingsHelper unchanged; otherwise it is reinitialized with the settings the
            // server returns.
            UpdateSharingSettingsRequest(generateSettingsUpdateRequest()) { wrapper ->
                userSharingSettingsChanged = false
                val settingsResponse = wrapper.result as SocialSettingsResponse?
                settingsResponse?.let { ShareSettingsHelper.INSTANCE.initialize(it.settings) }
            }.execute()
    }

    private fun generateSettingsUpdateRequest(): ShareSettings {
        // The flags are written into the object that ShareSettingsHelper's configuration returns.
        // A network with no row yields null from the adapter and is assigned as null.
        val settings = ShareSettingsHelper.INSTANCE.configuration
        settings.facebookShare = adapter.isSharedForFacebook()
        settings.twitterShare = adapter.isSharedForTwitter()
        settings.vkShare = adapter.isSharedForVK()
        return settings
    }

    private inner class SharingSettingViewHolder (convertView: View) : RecyclerView.ViewHolder(convertView) {

        private val sharingSettingIcon: ImageView = convertView.findViewById(R.id.sharingSettingIcon)
        private val sharingSettingTitle: AppCompatTextView = convertView.findViewById(R.id.sharingSettingTitle)
        private val sharingSettingStatus: AppCompatTextView = convertView.findViewById(R.id.sharingSettingStatus)
        private val sharingSettingSwitch: SwitchCompat = convertView.findViewById(R.id.sharingSettingSwitch)

        fun applyData(item: SharingSetting) {
            sharingSettingIcon.setImageResource(item.iconResId)
            sharingSettingTitle.setText(item.titleResId)
            // The label names the action the user can take, so an enabled row shows the disconnect
            // text.
            val statusStringResId = if (item.enabled) R.string.settings_services_s_disconnect else R.string.settings_services_s_connect
            sharingSettingStatus.setText(statusStringResId)
            sharingSettingSwitch.isChecked = item.enabled
            // The listener is set again on each bind so that it refers to the item currently bound
            // to this holder.
            sharingSettingSwitch.setOnCheckedChangeListener { compoundView, checked ->
                userSharingSettingsChanged = true
                // Facebook is enabled at once, while Twitter and VK wait for the connect listener.
                // In every case the status text switches to the disconnect label before any
                // connect result arrives.
                if (checked) {
                    when (item.socialNetwork) {
                        SocialNetwork.FACEBOOK -> {
                            item.enabled = true
                            uiContract?.facebookSharingSelected(true)
                        }
                        SocialNetwork.TWITTER -> {
                            shareHelper.enableTwitterSharing(getOnSocialNetworkConnectedListener(item, compoundView as SwitchCompat))
                            // Twitter auto-share is allowed right away, before the connect flow
                            // reports success or an error.
                            localStorage.isTwitterAutoShareAllowed = true
                        }
                        SocialNetwork.VK -> shareHelper.enableVkSharing(getOnSocialNetworkConnectedListener(item, compoundView as SwitchCompat))
                        else -> {
                        }
                    }
                    sharingSettingStatus.setText(R.string.settings_services_s_disconnect)
                } else {
                    // Turning a switch off disables the item at once, with no call to ShareHelper.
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
    }

    private inner class SharingSettingsAdapter(private val sharingItems: List<SharingSetting>) : RecyclerView.Adapter<SharingSettingViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharingSettingViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_sharing_settings, parent, false)
            return SharingSettingViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return sharingItems.size
        }

        override fun onBindViewHolder(holder: SharingSettingViewHolder, position: Int) {
            holder.applyData(sharingItems[position])
        }

        /**
         * Returns null when configuration left out the Facebook row.
         */
        fun isSharedForFacebook(): Boolean? {
            val socialNetwork = sharingItems.find { it.socialNetwork == SocialNetwork.FACEBOOK }
            return socialNetwork?.enabled
        }

        /**
         * Never null in practice, since createSharingItems always adds a VK row.
         */
        fun isSharedForVK(): Boolean? {
            val socialNetwork = sharingItems.find { it.socialNetwork == SocialNetwork.VK }
            return socialNetwork?.enabled
        }

        /**
         * Returns null when configuration left out the Twitter row.
         */
        fun isSharedForTwitter(): Boolean? {
            val socialNetwork = sharingItems.find { it.socialNetwork == SocialNetwork.TWITTER }
            return socialNetwork?.enabled
        }
    }

    /**
     * Facebook is reported straight from the switch. VK is reported on connect success, connect
     * error or switch-off. Twitter is never reported through this contract.
     */
    interface SharingSettingsUiContract {
        fun facebookSharingSelected(allowed: Boolean)
        fun vkSharingSelected(allowed: Boolean)
    }
}
