/*
 * Lets the current user choose an online or an invisible status from a two-item bottom sheet and
 * saves the choice through the user manager. Items are added in setupItems, and the click listener
 * registered in setupDialog maps their positions to a boolean.
 */
package com.evverel.features.profile

import android.app.Dialog

import com.evverel.R
import com.evverel.core.user.UserManager
import com.evverel.features.settings.BaseBottomSheet
import org.koin.java.KoinJavaComponent

class OnlineStatusBottomSheet(
    private val userManager: UserManager = KoinJavaComponent.get(UserManager::class.java)
) : BaseBottomSheet() {

    override fun setupItems() {
        setupItem(R.drawable.ic_online_status_online_big, R.string.settings_profile_s_status_online)
        setupItem(
            R.drawable.ic_online_status_invisible_big,
            R.string.settings_profile_s_status_invisible
        )
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        setOnBottomSheetItemClickListener(object : BaseBottomSheet.OnBottomSheetItemClickListener {
            override fun onClick(position: Int, icon: Int) {
                // Positions follow the setupItem order: 0 is online and shows the status, and 1 is
                // invisible and hides it. Any other position is ignored.
                when (position) {
                    0 -> updateOnlineStatus(true)
                    1 -> updateOnlineStatus(false)
                }
            }
        })
    }

    private fun updateOnlineStatus(show: Boolean) {
        val user = userManager.user
        // Choosing the status that is already set sends no profile update.
        if (user.showOnlineStatus != show) {
            user.showOnlineStatus = show
            userManager.updateSelfProfile(user)
        }
    }
}
