/*
 * Offers a bottom sheet with two choices that set whether the current user's online status is
 * shown, saving the profile only when the choice differs from the stored value.
 */
package com.evverel.profile

import android.app.Dialog
import com.evverel.R
import com.evverel.settings.BaseBottomSheet
import com.evverel.user.UserManager
import org.koin.java.KoinJavaComponent

class OnlineStatusBottomSheet(
    private val userManager: UserManager = KoinJavaComponent.get(UserManager::class.java)
) : BaseBottomSheet() {

    override fun setupItems() {
        setupItem(R.drawable.ic_online_visible, R.string.settings_profile_s_status_online)
        setupItem(R.drawable.ic_online_hidden, R.string.settings_profile_s_status_invisible)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // Clicks are mapped by position, so the order of setupItem calls in setupItems decides
        // that row 0 means visible and row 1 hidden; any other position is ignored.
        setOnBottomSheetItemClickListener(object: BaseBottomSheet.OnBottomSheetItemClickListener {
            override fun onClick(position: Int, id: Int) {
                when (position) {
                    0 -> updateOnlineStatus(true)
                    1 -> updateOnlineStatus(false)
                }
            }
        })
    }

    private fun updateOnlineStatus(visible: Boolean) {
        val user = userManager.user
        // Skips the profile update when the chosen value already matches, so picking the current
        // state sends nothing.
        if (user.showOnlineStatus != visible) {
            user.showOnlineStatus = visible
            userManager.updateSelfProfile(user)
        }
    }
}
